package utils;

import android.app.Activity;

/**
 * Shows the action bar's up button; the activity handles it as back.
 */
public class ActivitySetup {
    public static void apply(Activity activity) {
        activity.getActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
