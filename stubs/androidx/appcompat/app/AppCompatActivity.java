/*
 * Stand-in for AndroidX AppCompat's AppCompatActivity (not served here): a platform Activity whose
 * getSupportActionBar() gives its action bar.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    /** The activity's action bar, or null when the theme has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
