/*
 * Robolectric tests that drive BottomSheetDialog inside a real activity and check its results:
 * which child sits in the design_bottom_sheet container, the behavior's state, whether the dialog
 * is still showing, the sheet's accessibility node, and the sheet's padding and status-bar flag
 * under window insets. Most tests first call showSheet, so the dialog is already showing before
 * they cancel it, click it or run an accessibility action on it. The sheet helper finds the
 * container by id in the dialog's own view tree.
 */
package com.google.android.material.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendeno.emilocker.distributor.R;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetDialogTest {
    /**
     * A new activity is built before each test by openActivity, so no two tests' dialogs share a
     * host.
     */
    private Activity activity;

    @Before
    public void openActivity() {
        // setup() runs the activity through its create, start and resume steps, so it can host a
        // dialog window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private BottomSheetDialog showSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.custom_help_dialog);
        dialog.show();
        return dialog;
    }

    private static FrameLayout sheet(BottomSheetDialog dialog) {
        return dialog.findViewById(R.id.design_bottom_sheet);
    }

    @Test
    public void contentGoesIntoTheSheetAndReplacesEarlierContent() {
        // The dialog is not shown here: the container already exists once setContentView has run.
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.custom_help_dialog);
        FrameLayout sheet = sheet(dialog);
        // Each setContentView call must leave exactly one child in the sheet, so new content
        // replaces the earlier content instead of stacking on it.
        assertEquals(1, sheet.getChildCount());
        assertEquals(R.id.close_help_dialog, sheet.getChildAt(0).getId());

        TextView view = new TextView(activity);
        dialog.setContentView(view);
        assertEquals(1, sheet.getChildCount());
        assertSame(view, sheet.getChildAt(0));

        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(10, 20);
        dialog.setContentView(view, params);
        assertEquals(1, sheet.getChildCount());
        // assertSame checks that the given params object itself reaches the child.
        assertSame(params, sheet.getChildAt(0).getLayoutParams());
    }

    @Test
    public void cancelHidesTheSheetFirstOnlyWhenAskedAndAllowed() {
        // With dismissWithAnimation set, cancel first moves the behavior to STATE_HIDDEN and then
        // closes the dialog. Showing the dialog again must bring the state back to
        // STATE_COLLAPSED.
        BottomSheetDialog hiding = showSheet();
        hiding.dismissWithAnimation = true;
        hiding.cancel();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, hiding.getBehavior().getState());
        assertFalse(hiding.isShowing());
        hiding.show();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, hiding.getBehavior().getState());

        BottomSheetDialog direct = showSheet();
        // Without the flag, cancel closes the dialog at once and never touches the behavior's
        // state.
        direct.cancel();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, direct.getBehavior().getState());
        assertFalse(direct.isShowing());

        BottomSheetDialog fixed = showSheet();
        fixed.setCancelable(false);
        fixed.dismissWithAnimation = true;
        // When the dialog is not cancelable, cancel does nothing even with the flag set: the state
        // stays collapsed and the dialog stays open.
        fixed.cancel();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, fixed.getBehavior().getState());
        assertTrue(fixed.isShowing());
    }

    @Test
    public void touchOutsideCancelsOnlyWhenCancelableAndAllowed() {
        BottomSheetDialog themed = showSheet();
        // By default, a click on the touch_outside view cancels the dialog.
        themed.findViewById(R.id.touch_outside).performClick();
        assertFalse(themed.isShowing());

        BottomSheetDialog refused = showSheet();
        refused.setCanceledOnTouchOutside(false);
        refused.findViewById(R.id.touch_outside).performClick();
        assertTrue(refused.isShowing());

        BottomSheetDialog fixed = showSheet();
        fixed.setCancelable(false);
        fixed.findViewById(R.id.touch_outside).performClick();
        assertTrue(fixed.isShowing());
        // Calling setCanceledOnTouchOutside(true) after setCancelable(false) must make the next
        // outside click close the dialog again.
        fixed.setCanceledOnTouchOutside(true);
        fixed.findViewById(R.id.touch_outside).performClick();
        assertFalse(fixed.isShowing());
    }

    @Test
    public void dismissActionIsOfferedWhileCancelable() {
        BottomSheetDialog dialog = showSheet();
        // The node is filled through the sheet's accessibility delegate. While the dialog is
        // cancelable, the node is dismissable and offers ACTION_DISMISS, and performing that
        // action closes the dialog.
        AccessibilityNodeInfo info = sheet(dialog).createAccessibilityNodeInfo();
        assertTrue(info.isDismissable());
        assertTrue(info.getActionList().contains(AccessibilityNodeInfo.AccessibilityAction.ACTION_DISMISS));
        assertTrue(sheet(dialog).performAccessibilityAction(AccessibilityNodeInfo.ACTION_DISMISS, null));
        assertFalse(dialog.isShowing());

        BottomSheetDialog fixed = showSheet();
        // Turning cancelable off must remove the dismiss action and the dismissable mark from node
        // info built afterwards.
        fixed.setCancelable(false);
        info = sheet(fixed).createAccessibilityNodeInfo();
        assertFalse(info.isDismissable());
        assertFalse(info.getActionList().contains(AccessibilityNodeInfo.AccessibilityAction.ACTION_DISMISS));
    }

    @Test
    public void edgeToEdgePadsTheSheetUnderTheStatusBar() {
        // The theme is looked up by its style name at run time, not through R.
        int theme = activity.getResources().getIdentifier("EdgeToEdgeSheet", "style", activity.getPackageName());
        BottomSheetDialog dialog = new BottomSheetDialog(activity, theme);
        dialog.setContentView(R.layout.custom_help_dialog);
        dialog.getWindow().setNavigationBarColor(0x80000000);
        FrameLayout sheet = sheet(dialog);
        MaterialShapeDrawable background = new MaterialShapeDrawable();
        background.setColor(0xFFFFFFFF);
        // A white MaterialShapeDrawable gives the sheet a light background. That light colour is
        // what the test later expects to turn on SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
        sheet.setBackground(background);
        dialog.show();
        // In edge-to-edge mode the coordinator must not fit system windows, which leaves the sheet
        // to handle the insets itself.
        assertFalse(sheet.getRootView().findViewById(R.id.coordinator).getFitsSystemWindows());

        // A top system-window inset of 60 is dispatched straight to the sheet.
        sheet.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(android.graphics.Insets.of(0, 60, 0, 0)).build());
        // With the sheet's top at 20, the top 40 of it lies under the 60 inset, so the expected
        // padding is 60 - 20 = 40. The white background also sets the light status-bar flag.
        sheet.layout(0, 20, 300, 400);
        assertEquals(40, sheet.getPaddingTop());
        assertTrue((sheet.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        // At top 100 the sheet is below the 60 inset, so its padding falls back to 0 and the light
        // status-bar flag is cleared.
        sheet.layout(0, 100, 300, 400);
        assertEquals(0, sheet.getPaddingTop());
        assertEquals(0, sheet.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
