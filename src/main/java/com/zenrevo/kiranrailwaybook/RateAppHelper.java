/*
 * Decides on each call whether to show a rate-this-app dialog. It keeps a launch counter, the
 * first launch time and a stop flag in the rate_app preferences. showRatePromptIfDue updates the
 * counter and, from the third call on, calls showRateDialog with the same editor, whose buttons
 * then write the stop flag.
 */
package com.zenrevo.kiranrailwaybook;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

public class RateAppHelper {
    /**
     * Example: the first and second calls only store counts 1 and 2, and the third stores 3 and
     * shows the dialog. Later leaves the flag unset, so every call after that shows the dialog
     * again. Rate Now or No, Thanks sets dontshowagain, and the method returns early after that.
     */
    public static void showRatePromptIfDue(Context mContext) {

        final SharedPreferences prefs = mContext.getSharedPreferences(
                "rate_app", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_first_launch", 0);
        // Zero means no first-launch time is stored yet, so this call records the current time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_first_launch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= 3) {
            // The day count is zero, so this holds once the first-launch time is set, leaving the
            // launch count as the only gate.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    ((0) * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }
        // Commits the count and date right away. The dialog does not block, so this runs before
        // any button is pressed.
        editor.commit();
    }

    /**
     * The editor is shared with the caller so the buttons can store dontshowagain in the same
     * rate_app file.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("If You enjoy using this app,take a moment to rate it.YOUR RATING MOTIVATES US TO KEEP US WORKING AND IMPROVE YOUR EXPRIENCE.")
                .setTitle("Are you enjoying the App?")
                .setIcon(mContext.getApplicationInfo().icon)
                .setCancelable(false)
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();

                        // Launch google play store for this application
                        try {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.zenrevo.kiranrailwaybook")));
                        } catch (ActivityNotFoundException anf) {
                            // If no app handles the market link, a toast appears instead of the
                            // store.
                            Toast.makeText(mContext, "Rate Now", Toast.LENGTH_SHORT).show();
                        }
                        dialogInterface.dismiss();
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Toast.makeText(mContext, "Later", Toast.LENGTH_SHORT).show();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                        Toast.makeText(mContext, "Thanks", Toast.LENGTH_SHORT).show();
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
