/*
 * Main screen of the study app: a list built from subject and chapter names, a banner ad, six
 * interstitial ads and a floating button that reopens a saved chapter. Tapping a list row or the
 * button goes through showInterstitialThenOpenPdf. That method shows the first loaded interstitial
 * and opens PdfActivity with the chapter number once the ad closes, or opens it at once when no ad
 * is loaded. A timer started in onCreate also shows interstitialAd1 every ten minutes and reloads
 * it, so it shares that field with the tap path. onCreate must run first because it builds every
 * ad object, the list and the timer that onDestroy later stops.
 */
package com.zenrevo.kiranrailwaybook;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.am;
import com.onesignal.bb;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself in onCreate as the list's item click listener.
 */
public class MainActivityy extends AppCompatActivity implements  AdapterView.OnItemClickListener {

    /**
     * Shown by both the tap path and the timer; loadInterstitialAd replaces it with a new
     * instance.
     */
    InterstitialAd interstitialAd1;
    /**
     * Zero-based position of the last tapped row, set in onItemClick.
     */
    public int selectedIndex;
   /**
    * interstitialAd2 to interstitialAd6 are fallbacks. They are tried in numeric order when
    * interstitialAd1 is not loaded, and onCreate gives them all the same ad unit id.
    */
   InterstitialAd interstitialAd2;

    InterstitialAd interstitialAd6;
   InterstitialAd interstitialAd3;
   InterstitialAd interstitialAd4;
    InterstitialAd interstitialAd5;
    /**
     * Holds eight entries. The floating button's toast indexes it with the saved chapter minus
     * one, so chapter 1 shows History of India.
     */
    String[] subjectNames = {"History of India", "Indian Constitution", "Geography", "Economy", "Physics", "Chemistry", "Boilogy", "Computer Knowledge"};
    /**
     * Preferences file from which the floating button reads the key name, which holds the last
     * chapter.
     */
    String preferencesFileName = "myFile";
    String []chapterNames = {"Chapter 1", "Chapter 2", "Chapter 3", "Chapter 4", "Chapter 5", "Chapter 6", "Chapter 7", "Chapter 8"};
    ChapterListAdapter adapter;
    ListView listView;
    /**
     * Used to build the Play Store links for rating and sharing, and the subject of the feedback
     * email.
     */
    final String packageName = "com.zenrevo.kiranrailwaybook";
    /**
     * Same object as adView after onCreate; it is paused and resumed along with the activity.
     */
    private AdView pausableAdView;
    private AdView adView;
    /**
     * Runs the periodic interstitial job; it is created in onCreate and shut down in onDestroy.
     */
    ScheduledExecutorService adTimer;
    /**
     * Help dialog for the floating button, shown on the first tap. Because it is not cancelable,
     * only GOT IT closes it.
     */
    public void ShowDialog(View view) {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setCancelable(false);
        helpBuilder.setTitle("Quick Open");
        helpBuilder.setMessage("Use this button to quickly open last PDF you were reading so that For the first time Exercise 1 will open. happy reading....All the best.");
        helpBuilder.setPositiveButton("GOT IT",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Do nothing but close the dialog
                    }
                });
        AlertDialog helpDialog  = helpBuilder.create();
        helpDialog.show();
    }
    /**
     * Replaces interstitialAd1 with a new instance and starts loading it. The new instance uses
     * the ad unit id written here rather than the string resource used in onCreate, and listeners
     * set on the old instance do not carry over.
     */
    public void  loadInterstitialAd(){
            interstitialAd1 = new InterstitialAd(this);
            interstitialAd1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd1 .loadAd(adRequest);
    }
    /**
     * Checks the interstitials in order 1 to 6 and shows the first one loaded; closing that ad
     * opens PdfActivity with the chapter under the extra key. If none is loaded, PdfActivity opens
     * at once. Example: ad1 and ad2 are not loaded and ad3 is, so ad3 is shown and its close
     * listener opens the chapter.
     */
    void showInterstitialThenOpenPdf(final int chapter) {
        if (interstitialAd1 != null && interstitialAd1.isLoaded()) {
            interstitialAd1.show();
        }
        else {
            // interstitialAd1 was not ready, so a new load starts here and a later tap or timer
            // run can use it.
            interstitialAd1.loadAd(new AdRequest.Builder().build());
            if (interstitialAd2 != null && interstitialAd2.isLoaded()) {
                interstitialAd2.show();
            }
            else {
                if (interstitialAd3 != null && interstitialAd3.isLoaded()) {
                    interstitialAd3.show();
                }else {
                    if (interstitialAd4 != null && interstitialAd4.isLoaded()) {
                        interstitialAd4.show();
                    }else {
                        if (interstitialAd5 != null && interstitialAd5.isLoaded()) {
                            interstitialAd5.show();
                        }else {
                            if (interstitialAd6 != null && interstitialAd6.isLoaded()) {
                                interstitialAd6.show();
                            }
                            else {
                                // No interstitial is ready, so the chapter opens without an ad.
                                Intent intent = new Intent(getApplicationContext(),PdfActivity.class);
                                intent.putExtra("key", chapter);
                                startActivity(intent);
                            }
                           // Each level of the chain gives its own ad the same chapter-opening
                           // close listener, so whichever ad was shown opens the chapter when it
                           // closes.
                           interstitialAd6.setAdListener(new AdListener(){

                               @Override
                               public void onAdClosed() {
                                   Intent intent = new Intent(getApplicationContext(),PdfActivity.class);
                                   intent.putExtra("key", chapter);
                                   startActivity(intent);
                               }
                           });

                        }

                        interstitialAd5.setAdListener(new AdListener(){

                            @Override
                            public void onAdClosed() {
                                Intent intent = new Intent(getApplicationContext(),PdfActivity.class);
                                intent.putExtra("key", chapter);
                                startActivity(intent);
                            }
                        });
                    }

                    interstitialAd4.setAdListener(new AdListener(){

                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(getApplicationContext(),PdfActivity.class);
                            intent.putExtra("key", chapter);
                            startActivity(intent);
                        }
                    });
                }

               interstitialAd3.setAdListener(new AdListener(){

                   @Override
                   public void onAdClosed() {
                       Intent intent = new Intent(getApplicationContext(),PdfActivity.class);
                       intent.putExtra("key", chapter);
                       startActivity(intent);
                   }
               });
            }

            interstitialAd2.setAdListener(new AdListener(){

                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(getApplicationContext(),PdfActivity.class);
                    intent.putExtra("key", chapter);
                    startActivity(intent);
                }
            });

        }

     // interstitialAd1 gets its close listener on every call, replacing any listener from an
     // earlier tap, so closing it opens this call's chapter.
     interstitialAd1 .setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                Intent intent = new Intent(getApplicationContext(),PdfActivity.class);
                intent.putExtra("key", chapter);
                startActivity(intent);
            }
        });
    }

    /**
     * Back asks for confirmation instead of leaving at once. The dialog is not cancelable, so the
     * back key does not dismiss it and only Yes or No closes it.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setCancelable(false);
        // Set Dialog Message

        helpBuilder.setMessage("Do you want to Exit?");

        // Set the positive button with yes name

        helpBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the user click yes button
                        // then app will close
                        finish();
                    }
                });
        // No only closes the dialog and leaves the activity open.
        helpBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Create the Alert dialog
        AlertDialog alertDialog = helpBuilder.create();

        // Show the Alert Dialog box
        alertDialog.show();
    }
    /**
     * An instance is passed to the notification setup in onCreate; its callback has an empty body.
     */
    class NotificationOpenHandler implements NotificationOpenedListener {
        // Notification events are not handled.
        @Override
        public void a(am aMessage) {
            }
        }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_arithmatic);

            // Counts this launch and may show the rating dialog over this screen.
            RateAppHelper.showRatePromptIfDue(this);

            // Initialize the OneSignal SDK with the notification handler
            bb.b(this)
                    .a(new NotificationOpenHandler())
                    .a();

            // Mobile Ads is initialized with the app id before any of the banner or interstitial
            // requests below.
            MobileAds.initialize(getApplicationContext(), getString(R.string.appid));
//banner
            adView = findViewById(R.id.adView);
            // The alias lets onPause and onResume handle the banner through one null-checked
            // field.
            pausableAdView = adView;

            AdRequest adRequest = new AdRequest.Builder()

            .build();
            adView.loadAd(adRequest);
   //interstitial
            interstitialAd1 = new InterstitialAd(this);
            interstitialAd1.setAdUnitId(getString(R.string.admob_interstitial_id));
            if (!interstitialAd1.isLoading() && !interstitialAd1.isLoaded()) {
                     interstitialAd1.loadAd(new AdRequest.Builder().build());
             }
            interstitialAd2 = new InterstitialAd(this);
            interstitialAd2.setAdUnitId(getString(R.string.admob_interstitial_id));
            if (!interstitialAd2.isLoading() && !interstitialAd2.isLoaded()) {
                        interstitialAd2.loadAd(new AdRequest.Builder().build());
            }
             interstitialAd3 = new InterstitialAd(this);
             interstitialAd3.setAdUnitId(getString(R.string.admob_interstitial_id));
            if (!interstitialAd3.isLoading() && !interstitialAd3.isLoaded()) {
                             interstitialAd3.loadAd(new AdRequest.Builder().build());
             }
                interstitialAd4 = new InterstitialAd(this);
                interstitialAd4.setAdUnitId(getString(R.string.admob_interstitial_id));
                if (!interstitialAd4.isLoading() && !interstitialAd4.isLoaded()) {
                              interstitialAd4.loadAd(new AdRequest.Builder().build());
             }
                interstitialAd5 = new InterstitialAd(this);
                interstitialAd5.setAdUnitId(getString(R.string.admob_interstitial_id));
                if (!interstitialAd5.isLoading() &&!interstitialAd5.isLoaded()) {

                    interstitialAd5.loadAd(new AdRequest.Builder().build());
            }
            interstitialAd6 = new InterstitialAd(this);
            interstitialAd6.setAdUnitId(getString(R.string.admob_interstitial_id));
            if (!interstitialAd6.isLoading() &&!interstitialAd6.isLoaded()) {

                interstitialAd6.loadAd(new AdRequest.Builder().build());
            }

            listView = findViewById(R.id.listView2);
            // The adapter gets both name arrays. A tapped row's position plus one is the chapter
            // number sent to PdfActivity.
            adapter = new ChapterListAdapter(this, subjectNames, chapterNames);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            FloatingActionButton fab = findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The promo flag records that the help dialog has been seen. The first tap
                    // only shows the dialog and sets the flag; later taps reopen the saved
                    // chapter.
                    SharedPreferences prefPromo = getSharedPreferences("promo", MODE_PRIVATE);
                    boolean isPromoActivated = prefPromo.getBoolean("activated", false);
                    if(isPromoActivated) {
                        SharedPreferences preferences = getSharedPreferences(preferencesFileName, MODE_PRIVATE);
                        // The saved value must be a decimal string from 1 to 8, both to parse and
                        // to index subjectNames. With nothing saved it is 1, which opens chapter 1
                        // and shows History of India.
                        String chapter = preferences.getString("name", "1");
                        showInterstitialThenOpenPdf(Integer.parseInt(chapter));
                        Toast.makeText(getApplicationContext(), subjectNames[Integer.parseInt(chapter) - 1], Toast.LENGTH_LONG).show(); // subject name
                    } else {
                        ShowDialog(view);
                        SharedPreferences.Editor prefPromoEdit = prefPromo.edit();
                        prefPromoEdit.putBoolean("activated", true);
                        // commit writes synchronously, so the flag is stored before the next tap
                        // reads it.
                        prefPromoEdit.commit();
                    }
                }
            });
            // From here on, interstitialAd1 is the instance built by loadInterstitialAd, not the
            // one created above.
            loadInterstitialAd();

            // The first run comes 130 seconds after onCreate, then one every 600 seconds until
            // onDestroy shuts the timer down. The work is posted to the UI thread because
            // interstitial ads are loaded and shown from the main thread.
            adTimer = Executors.newSingleThreadScheduledExecutor();
            adTimer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    Log.i("hello","world");
                    MainActivityy.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (interstitialAd1.isLoaded()) {
                                // A close handler left by an earlier tap must not open its chapter.
                                interstitialAd1.setAdListener(new AdListener() {});
                                interstitialAd1.show();

                            } else {
                                Log.d("TAG", " Interstitial not loaded");
                            }
                            // Replaces interstitialAd1 after each run, shown or not, so the next
                            // run and later taps use a new load.
                            loadInterstitialAd();
                        }
                    });


                }
            }, 130, 600, TimeUnit.SECONDS);
        }
        /**
         * Returning true makes the inflated menu appear.
         */
        @Override
        public boolean onCreateOptionsMenu (Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.main, menu);
            return true;
        }
        /**
         * Row position 0 becomes chapter 1.
         */
        public void onItemClick (AdapterView < ? > parent, View view,int position, long id){
            selectedIndex = position;
            showInterstitialThenOpenPdf(position + 1);
        }
        @Override
        public boolean onOptionsItemSelected (MenuItem item){
        // Handle action bar item clicks here.
            int id = item.getItemId();
            if (id == R.id.action_rate) {
                Intent intent = null;
                try {
                    // Tries the Play Store app through the market scheme; if no app handles it,
                    // the web store page opens instead.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
                return true;
            } else if (id == R.id.action_share) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Shares a plain-text store link through the system chooser.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Download Railway General Science:" + "https://play.google.com/store/apps/details?id=" + packageName);
                startActivity(Intent.createChooser(shareIntent, "Share using"));
                return true;
            } else if (id == R.id.action_feedback) {
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps, with the
                // recipient and subject already filled in.
                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setData(Uri.parse("mailto:"));
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, packageName);
                i.putExtra(Intent.EXTRA_TEXT, "Tell us how to improve this app or anything that you want to share with us.");
                startActivity(Intent.createChooser(i, "Send Email Using..."));
                return true;
            } else if (id == R.id.privacy) {
                Intent customTabsIntent;
                Uri uri = Uri.parse("http://privacy.example/");
                customTabsIntent = new Intent(Intent.ACTION_VIEW, uri);
                customTabsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Tries Chrome first; if Chrome is missing, the package is cleared so any browser
                // can open the page.
                customTabsIntent.setPackage("com.android.chrome");
                try {
                    startActivity(customTabsIntent);
                } catch (ActivityNotFoundException ex) {
                    customTabsIntent.setPackage(null);
                    startActivity(customTabsIntent);}

            }
            return super.onOptionsItemSelected(item);
        }
        @Override
        public void onPause () {
            // The banner is paused before super.onPause and resumed after super.onResume,
            // mirroring the lifecycle order.
            if (pausableAdView != null) {
                pausableAdView.pause();
            }
            super.onPause();
        }
        @Override
        public void onResume () {
            super.onResume();
            if (pausableAdView != null) {
                pausableAdView.resume();
            }
        }
        @Override
        protected void onDestroy () {
            // Shutting down the executor stops further scheduled runs, so the timer no longer
            // posts ad work to this activity.
            adTimer.shutdown();
            super.onDestroy();
        }

}
