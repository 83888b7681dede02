/*
 * Stand-in for AndroidX AppCompat's dialog base (not served here): a platform Dialog.
 */
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

public class m_2 extends Dialog {
    public m_2(Context context, int theme) {
        super(context, theme);
    }

    /** Requests a window feature (1: no title). */
    public boolean m(int featureId) {
        return requestWindowFeature(featureId);
    }
}
