/*
 * Reads the stored theme values from the default shared preferences, and applies the stored colour
 * to an activity's status bar.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The theme colour ("theme_color") and label ("theme_label") kept in the default shared
 * preferences.
 */
public class ThemePrefs {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getColor(Context context, int fallback) {
        return prefs(context).getInt("theme_color", fallback);
    }

    /**
     * Lets callers tell a stored label apart from the fallback that getLabel would return.
     */
    public static boolean hasLabel(Context context) {
        return prefs(context).contains("theme_label");
    }

    public static String getLabel(Context context, String fallback) {
        return prefs(context).getString("theme_label", fallback);
    }

    /**
     * With no stored colour the status bar gets 0, which is fully transparent.
     */
    public static void applyColors(Activity activity) {
        activity.getWindow().setStatusBarColor(getColor(activity, 0));
    }
}
