/*
 * Stand-in for AndroidX Core's AccessibilityNodeInfoCompat (not served here): the platform's node
 * info, as a view's accessibility delegate fills it.
 */
package androidx.core.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityNodeInfoCompat {
    public static final int ACTION_DISMISS = AccessibilityNodeInfo.ACTION_DISMISS;

    private final AccessibilityNodeInfo info;

    public AccessibilityNodeInfoCompat(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public AccessibilityNodeInfo unwrap() {
        return info;
    }

    public void addAction(int action) {
        info.addAction(action);
    }

    public void setDismissable(boolean dismissable) {
        info.setDismissable(dismissable);
    }
}
