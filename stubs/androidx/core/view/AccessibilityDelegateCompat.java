/*
 * Stand-in for AndroidX Core's AccessibilityDelegateCompat (not served here): g and j are called
 * from a platform delegate and pass on to the platform's default.
 */
package androidx.core.view;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import accessibility.NodeInfo;

public class AccessibilityDelegateCompat {
    private static final View.AccessibilityDelegate DEFAULT = new View.AccessibilityDelegate();

    final View.AccessibilityDelegate bridge = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            g(host, new NodeInfo(info));
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            return j(host, action, args);
        }
    };

    /** Fills in the node info of host. */
    public void g(View host, NodeInfo info) {
        DEFAULT.onInitializeAccessibilityNodeInfo(host, info.unwrap());
    }

    /** Performs an accessibility action on host. */
    public boolean j(View host, int action, Bundle args) {
        return DEFAULT.performAccessibilityAction(host, action, args);
    }
}
