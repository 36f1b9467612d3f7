package com.zenrevo.kiranrailwaybook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start (run by the README's start command, outside the test run): launches
 * the manifest's launcher activity as Android would, up to resumed, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenrevo.kiranrailwaybook");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println(activity.getTitle());
        ListView list = activity.findViewById(R.id.listView2);
        for (int row = 0; row < list.getCount(); row++) {
            View view = list.getAdapter().getView(row, null, list);
            System.out.println(((TextView) view.findViewById(R.id.subject)).getText() + " - "
                    + ((TextView) view.findViewById(R.id.chapter)).getText());
        }
    }
}
