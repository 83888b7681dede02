/*
 * Stand-in for AndroidX Core's WindowInsetsCompat (not served here), over the platform's insets.
 */
package androidx.core.view;

import android.view.WindowInsets;

public class WindowInsetsCompat {
    final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    public int getSystemWindowInsetTop() {
        return insets.getSystemWindowInsetTop();
    }
}
