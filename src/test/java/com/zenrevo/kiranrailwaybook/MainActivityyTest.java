/*
 * Robolectric tests drive MainActivityy and PdfActivity through their UI: list rows, interstitial
 * ads before chapters, the quick-open button, menu actions, the exit dialog and the launch-counted
 * rating prompt. The helpers launch an activity up to resumed and press buttons on the latest
 * AlertDialog, then idle the main looper. Another helper fires the onCreate timer task by
 * reflection. A last one controls which intents the package manager can resolve. Within one test,
 * successive launches share the same application and its preferences, so counts and saved chapters
 * carry over from one launch to the next.
 */
package com.zenrevo.kiranrailwaybook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityyTest {
    /**
     * The store-app URI that both rate paths are expected to start when something can take it.
     */
    private static final String MARKET_PAGE = "market://details?id=com.zenrevo.kiranrailwaybook";

    private static MainActivityy launch() {
        // setup() runs create, start and resume, so dialogs shown during onCreate already exist
        // when this returns.
        return Robolectric.buildActivity(MainActivityy.class).setup().get();
    }

    private static AlertDialog latestDialog() {
        // Returns null when no AlertDialog has been shown yet in the test; the rating test relies
        // on this.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(int button) {
        latestDialog().getButton(button).performClick();
        // Idling runs work that the click posted, so the assertions that follow see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the interstitial timer that onCreate schedules once, as its next tick would. */
    private static void tick(MainActivityy activity) throws Exception {
        // Walks MainActivityy$1, $2 and so on, stopping at the first Runnable declared inside
        // onCreate. If none matches, Class.forName throws ClassNotFoundException and the test
        // fails. Each class checked before the match must be declared in a method, because
        // getEnclosingMethod returns null otherwise.
        for (int i = 1; ; i++) {
            Class<?> type = Class.forName(MainActivityy.class.getName() + "$" + i);
            if (Runnable.class.isAssignableFrom(type) && type.getEnclosingMethod().getName().equals("onCreate")) {
                // The first declared constructor is expected to take only the enclosing
                // MainActivityy, which newInstance receives as activity.
                Constructor<?> make = type.getDeclaredConstructors()[0];
                make.setAccessible(true);
                ((Runnable) make.newInstance(activity)).run();
                return;
            }
        }
    }

    /** Makes startActivity fail for intents that no installed activity takes, and installs one browser. */
    private static void onlyInstall(String browserPackage) {
        // With checking on, startActivity throws ActivityNotFoundException for an intent nothing
        // resolves, rather than just recording it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName(browserPackage, browserPackage + ".Browser");
        // This filter matches VIEW intents in the DEFAULT category with an http scheme, so http
        // pages resolve to the browser but the market scheme does not.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // Each call adds to what earlier calls installed in the same test; nothing is removed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    @Test
    public void launchListsEachSubjectWithItsChapterAndLoadsTheBanner() {
        ActivityController<MainActivityy> controller = Robolectric.buildActivity(MainActivityy.class).setup();
        MainActivityy activity = controller.get();
        ListView list = activity.findViewById(R.id.listView2);
        // Eight subjects give eight rows. Row 3 is the fourth, so its label reads Chapter 4, one
        // more than the position.
        assertEquals(8, list.getCount());
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("Economy", ((TextView) row.findViewById(R.id.subject)).getText().toString());
        assertEquals("Chapter 4", ((TextView) row.findViewById(R.id.chapter)).getText().toString());
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());

        // Destroying the activity must shut down adTimer. The test reads that field directly, so
        // it has to be visible within the package.
        controller.destroy();
        assertTrue(activity.adTimer.isShutdown());
    }

    @Test
    public void rowTapShowsAnAdThenOpensThatRowsChapter() throws Exception {
        MainActivityy activity = launch();
        ListView list = activity.findViewById(R.id.listView2);
        // The tap only shows the interstitial, and nothing is started until its Close button is
        // pressed.
        shadowOf(list).performItemClick(3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(AlertDialog.BUTTON_POSITIVE);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), started.getComponent().getClassName());
        // Position 3 maps to key 4, the 1-based chapter number that PdfActivity turns into
        // chapter4.pdf.
        assertEquals(4, started.getIntExtra("key", 0));

        // The first ad is spent, so the next one serves the next tap.
        shadowOf(list).performItemClick(0);
        click(AlertDialog.BUTTON_POSITIVE);
        // A second tap works only because the closed ad was reloaded; position 0 gives key 1.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("key", 0));

        // The timer's ad opens no chapter when it is closed.
        tick(activity);
        click(AlertDialog.BUTTON_POSITIVE);
        // Null here means the timer's ad started nothing, since the earlier getNextStartedActivity
        // call already consumed the intent it recorded.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pdfActivityShowsTheChapterAndSavesItAsLastRead() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class).putExtra("key", 3);
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, open).setup().get();
        LinearLayout pages = activity.findViewById(R.id.pages);
        // chapter3.pdf is expected to hold one page, and 612 is the bitmap width the test expects
        // from renderImage's default scale.
        assertEquals(1, pages.getChildCount());
        assertEquals(612, ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap().getWidth());
        // The chapter is saved as the string "3", and the null default would reveal a missing
        // write.
        assertEquals("3", activity.getSharedPreferences("myFile", 0).getString("name", null));
    }

    @Test
    public void quickOpenExplainsFirstThenReopensTheLastChapterRead() {
        Intent read = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class).putExtra("key", 3);
        // Opening chapter 3 first leaves "3" in myFile for the quick-open button to read.
        Robolectric.buildActivity(PdfActivity.class, read).setup();
        MainActivityy activity = launch();
        View fab = activity.findViewById(R.id.fab);
        // The first press only explains the feature in a Quick Open dialog and starts nothing.
        fab.performClick();
        assertEquals("Quick Open", shadowOf(latestDialog()).getTitle().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        fab.performClick();
        // The second press toasts the saved chapter's subject: chapter 3 is Geography, the subject
        // at position 2. Confirming then opens key 3.
        assertEquals("Geography", ShadowToast.getTextOfLatestToast());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("key", 0));
    }

    @Test
    public void rateOpensTheStoreAppOrElseItsWebPage() {
        MainActivityy activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        // Without activity checking, the market intent is recorded as started even though no
        // activity can take it.
        assertEquals(MARKET_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());

        // Once unresolved intents throw, the market URI fails, and the rate action is expected to
        // fall back to the http store page that the browser filter accepts.
        onlyInstall("org.example.browser");
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals("http://play.google.com/store/apps/details?id=com.zenrevo.kiranrailwaybook",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOffersTheStoreLink() {
        MainActivityy activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The chooser wraps a plain-text send intent whose text joins a fixed label and the https
        // store page with a colon and no space.
        assertEquals("Download Railway General Science:https://play.google.com/store/apps/details?id=com.zenrevo.kiranrailwaybook",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackWritesToSupport() {
        MainActivityy activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Send Email Using...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // SENDTO with a bare mailto: URI is expected. The recipient goes in EXTRA_EMAIL and the
        // package name is the subject.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("com.zenrevo.kiranrailwaybook", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void privacyOpensInChromeOrElseAnyBrowser() {
        MainActivityy activity = launch();
        onlyInstall("org.example.browser");
        shadowOf(activity).clickMenuItem(R.id.privacy);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://privacy.example/", shown.getDataString());
        // With only the generic browser installed, the intent names no package, so any http
        // handler may take it.
        assertNull(shown.getPackage());

        onlyInstall("com.android.chrome");
        shadowOf(activity).clickMenuItem(R.id.privacy);
        // After the named browser package becomes resolvable, the privacy intent is expected to
        // target it. The first browser is still installed.
        assertEquals("com.android.chrome", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivityy activity = launch();
        activity.onBackPressed();
        AlertDialog ask = latestDialog();
        assertEquals("Do you want to Exit?", shadowOf(ask).getMessage().toString());
        ask.onBackPressed();
        // The back key leaves the dialog showing, so the dialog is not cancelable and only its
        // buttons close it.
        assertTrue(ask.isShowing());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        // Negative closes the dialog but leaves the activity running; only Positive finishes it.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingPromptFromTheThirdLaunchUntilAnswered() {
        launch();
        launch();
        // The first two launches show no dialog; the third shows the rating prompt.
        assertNull(latestDialog());
        launch();
        AlertDialog prompt = latestDialog();
        assertEquals("Are you enjoying the App?", shadowOf(prompt).getTitle().toString());
        click(AlertDialog.BUTTON_NEUTRAL);
        // Neutral defers the answer, so the fourth launch builds a fresh prompt.
        assertEquals("Later", ShadowToast.getTextOfLatestToast());

        launch();
        assertNotSame(prompt, latestDialog());
        prompt = latestDialog();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Thanks", ShadowToast.getTextOfLatestToast());
        launch();
        // Negative answers the prompt for good. The fifth launch shows no dialog, so the latest
        // one is still the same object.
        assertSame(prompt, latestDialog());
    }

    @Test
    public void rateNowViewsTheStorePageOrToastsWhenNothingTakesIt() {
        launch();
        launch();
        MainActivityy third = launch();
        click(AlertDialog.BUTTON_POSITIVE);
        // Positive on the third launch starts the market URI and also counts as an answer, so the
        // fourth launch shows nothing new.
        assertEquals(MARKET_PAGE, shadowOf(third).getNextStartedActivity().getDataString());
        AlertDialog answered = latestDialog();
        launch();
        assertSame(answered, latestDialog());

        // Clearing rate_app resets the launch count and the answered state, so three more launches
        // bring the prompt back.
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_app", 0).edit().clear().commit();
        onlyInstall("org.example.browser");
        launch();
        launch();
        launch();
        click(AlertDialog.BUTTON_POSITIVE);
        // With unresolved intents throwing and only an http browser installed, the market intent
        // fails, and a Rate Now toast is expected in its place.
        assertEquals("Rate Now", ShadowToast.getTextOfLatestToast());
    }
}
