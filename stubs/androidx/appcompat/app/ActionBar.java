/*
 * Stand-in for AndroidX AppCompat's ActionBar (not served here), acting on the platform action bar.
 */
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the bar. */
    public void l() {
        bar.show();
    }

    /** Sets the title from a string resource. */
    public void w(int resId) {
        bar.setTitle(resId);
    }

    /** Sets the title text. */
    public void x(CharSequence title) {
        bar.setTitle(title);
    }

    /** Sets the background. */
    public void s(Drawable background) {
        bar.setBackgroundDrawable(background);
    }
}
