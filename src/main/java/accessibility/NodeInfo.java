package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * The platform's node info, as a view's accessibility delegate fills it.
 */
public class NodeInfo {
    private final AccessibilityNodeInfo info;

    public NodeInfo(AccessibilityNodeInfo info) {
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
