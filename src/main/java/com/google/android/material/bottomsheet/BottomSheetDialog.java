/*
 * Shows dialog content inside a bottom sheet. The first setContentView call, or the first
 * getBehavior() call, inflates a container that holds a coordinator and a sheet frame, then
 * attaches a BottomSheetBehavior to that frame. Each later content call replaces the frame's
 * children. The cancelable flag is mirrored into the behavior, and bottomSheetCallback cancels the
 * dialog once the sheet is hidden. So cancel() either hides the sheet first, when
 * dismissWithAnimation is set, and finishes through that callback, or cancels at once. When the
 * theme enables edge-to-edge, an insets listener installs an EdgeToEdgeCallback, which pads the
 * sheet top and switches the status bar icon style as the sheet passes under the status bar.
 */
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * Dialog that shows its content in a bottom sheet controlled by a {@link BottomSheetBehavior}.
 */
public class BottomSheetDialog extends AppCompatDialog {

  /**
   * Behavior of the sheet frame; null until ensureContainerAndBehavior() runs, so code that may run
   * before content is set should go through getBehavior().
   */
  private BottomSheetBehavior behavior;

  /**
   * Root container from ensureContainerAndBehavior(); wrapInBottomSheet() returns it and it becomes
   * the real content view, and onAttachedToWindow switches its fitsSystemWindows.
   */
  private FrameLayout container;
  private CoordinatorLayout coordinator;
  /**
   * Sheet frame that holds the caller's content and carries the behavior, the insets listener, the
   * accessibility delegate and the touch listener.
   */
  private FrameLayout bottomSheet;

  // Whether cancel() first animates the sheet to the hidden state.
  boolean dismissWithAnimation;

  // Whether the dialog is cancelable.
  boolean cancelable = true;
  // Whether a touch outside the sheet cancels the dialog.
  private boolean canceledOnTouchOutside = true;
  // Whether canceledOnTouchOutside was set or resolved from the theme.
  private boolean canceledOnTouchOutsideSet;

  /**
   * Registered on the behavior in ensureContainerAndBehavior(). Hiding the sheet, by dragging or by
   * cancel() when dismissWithAnimation is set, calls cancel() again; the state is then already
   * hidden, so super.cancel() runs.
   */
  private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
      new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {}

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
          if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            cancel();
          }
        }
      };

  // Whether the theme enables edge-to-edge drawing.
  private boolean edgeToEdgeEnabled;
  // Callback that pads the sheet by the window insets.
  private BottomSheetBehavior.BottomSheetCallback edgeToEdgeCallback;

  public BottomSheetDialog(@NonNull Context context) {
    // Delegates with theme 0, so getThemeResId() resolves the dialog theme; the edge-to-edge read
    // below repeats the one already done by that constructor.
    this(context, 0);

    TypedArray a =
        getContext()
            .getTheme()
            .obtainStyledAttributes(new int[] {R.attr.enableEdgeToEdge});
    edgeToEdgeEnabled = a.getBoolean(0, false);
    a.recycle();
  }

  public BottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
    // The theme has to be chosen before the superclass is built, which is why getThemeResId() is
    // static and called inside the super call.
    super(context, getThemeResId(context, theme));

    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    // Reads edge-to-edge from the dialog's resolved theme, defaulting to false; onAttachedToWindow
    // and wrapInBottomSheet() act on edgeToEdgeEnabled.
    TypedArray a =
        getContext()
            .getTheme()
            .obtainStyledAttributes(new int[] {R.attr.enableEdgeToEdge});
    edgeToEdgeEnabled = a.getBoolean(0, false);
    a.recycle();
  }

  /**
   * A nonzero theme is returned unchanged; 0 is replaced by the context theme's
   * bottomSheetDialogTheme attribute, or by a fixed fallback style when that attribute is not set.
   */
  private static int getThemeResId(Context context, int theme) {
    if (theme == 0) {
      // No theme was given, so resolve the dialog theme attribute.
      TypedValue outValue = new TypedValue();
      if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
        theme = outValue.resourceId;
      } else {
        theme = R.style.Theme_Design_Light_BottomSheetDialog;
      }
    }
    return theme;
  }

  @Override
  public void cancel() {
    BottomSheetBehavior behavior = getBehavior();

    if (dismissWithAnimation && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
      behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    } else {
      super.cancel();
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    Window window = getWindow();
    if (window != null) {
      // Draws behind the navigation bar only with edge-to-edge on and a bar colour that is not
      // opaque: alpha 128 gives true, so both containers stop fitting system windows and the
      // insets reach the sheet; alpha 255 gives false.
      boolean drawBehindNavBar =
          edgeToEdgeEnabled && Color.alpha(window.getNavigationBarColor()) < 255;
      if (container != null) {
        container.setFitsSystemWindows(!drawBehindNavBar);
      }
      if (coordinator != null) {
        coordinator.setFitsSystemWindows(!drawBehindNavBar);
      }
      if (drawBehindNavBar) {
        // Lay out stable and behind the navigation bar
        window.getDecorView()
            .setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    if (window != null) {
      // A transparent status bar, with the window drawing bar backgrounds, lets the sheet show
      // through; below API 23 the translucent-status flag is added too. A full-screen layout lets
      // the coordinator cover the window.
      window.setStatusBarColor(Color.TRANSPARENT);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
      behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
  }

  /**
   * Lazy creation lets callers reach the behavior before any setContentView call.
   */
  public BottomSheetBehavior getBehavior() {
    if (behavior == null) {
      // The content hasn't been set, so the behavior doesn't exist yet. Let's create it.
      ensureContainerAndBehavior();
    }
    return behavior;
  }

  /**
   * Switches the light status bar icons of the given view on or off.
   */
  public static void setLightStatusBar(@NonNull View view, boolean isLight) {
    // Below API 23 nothing changes. Otherwise the light status bar flag is set or cleared and
    // other flags are kept.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    int flags = view.getSystemUiVisibility();
    view.setSystemUiVisibility(
        isLight
            ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | flags
            : ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR & flags);
  }

  @Override
  public void setCancelable(boolean cancelable) {
    super.setCancelable(cancelable);
    // Only a change is passed on: to the behavior now via setHideable if it exists, otherwise
    // ensureContainerAndBehavior() passes it on when it creates the behavior.
    if (this.cancelable != cancelable) {
      this.cancelable = cancelable;
      if (behavior != null) {
        behavior.setHideable(cancelable);
      }
    }
  }

  @Override
  public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
    super.setCanceledOnTouchOutside(canceledOnTouchOutside);
    // Outside-touch cancelling needs cancelable in the click handler, so enabling it also sets
    // cancelable. canceledOnTouchOutsideSet marks the value as explicit, so
    // shouldWindowCloseOnTouchOutside() will not override it from the theme.
    if (canceledOnTouchOutside && !cancelable) {
      cancelable = true;
    }
    this.canceledOnTouchOutside = canceledOnTouchOutside;
    this.canceledOnTouchOutsideSet = true;
  }

  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(wrapInBottomSheet(layoutResId, null, null));
  }

  /**
   * Reads windowCloseOnTouchOutside, default true, at most once; an earlier
   * setCanceledOnTouchOutside call skips the theme lookup.
   */
  boolean shouldWindowCloseOnTouchOutside() {
    // Resolve the value from the theme unless it was set or resolved before.
    if (!canceledOnTouchOutsideSet) {
      TypedArray a =
          getContext().obtainStyledAttributes(new int[] {android.R.attr.windowCloseOnTouchOutside});
      canceledOnTouchOutside = a.getBoolean(0, true);
      a.recycle();
      canceledOnTouchOutsideSet = true;
    }
    return canceledOnTouchOutside;
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(wrapInBottomSheet(0, view, null));
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(wrapInBottomSheet(0, view, params));
  }

  private FrameLayout ensureContainerAndBehavior() {
    // Runs only once, so bottomSheetCallback is registered and the sheet views are looked up a
    // single time.
    if (container == null) {
      container =
          (FrameLayout)
              View.inflate(getContext(), R.layout.design_bottom_sheet_dialog, null);
      coordinator = container.findViewById(R.id.coordinator);
      bottomSheet =
          container.findViewById(R.id.design_bottom_sheet);
      behavior = BottomSheetBehavior.from(bottomSheet);
      behavior.addBottomSheetCallback(bottomSheetCallback);
      behavior.setHideable(cancelable);
    }
    return container;
  }

  /**
   * Shared by all three setContentView overloads. A layout id is inflated only when no view is
   * given, with the coordinator as parent for layout params but without attaching. Returns the
   * container for super.setContentView.
   */
  private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
    ensureContainerAndBehavior();
    CoordinatorLayout coordinator = container.findViewById(R.id.coordinator);
    if (layoutResId != 0 && view == null) {
      view = getLayoutInflater().inflate(layoutResId, coordinator, false);
    }

    if (edgeToEdgeEnabled) {
      ViewCompat.setOnApplyWindowInsetsListener(
          bottomSheet,
          new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View insetsView, WindowInsetsCompat insets) {
              // Removing the previous callback before adding a new one keeps exactly one insets
              // callback, built from the latest insets.
              if (edgeToEdgeCallback != null) {
                behavior.removeBottomSheetCallback(edgeToEdgeCallback);
              }
              if (insets != null) {
                edgeToEdgeCallback = new EdgeToEdgeCallback(bottomSheet, insets);
                behavior.addBottomSheetCallback(edgeToEdgeCallback);
              }
              return insets;
            }
          });
    }
    // Clearing first makes a repeated setContentView replace the content rather than stack it.
    bottomSheet.removeAllViews();
    if (params == null) {
      bottomSheet.addView(view);
    } else {
      bottomSheet.addView(view, params);
    }
    // We treat the CoordinatorLayout as outside the dialog though it is technically inside
    coordinator
        .findViewById(R.id.touch_outside)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // A click on the touchOutside view cancels only when cancelable, showing and
                // allowed by shouldWindowCloseOnTouchOutside().
                if (cancelable && isShowing() && shouldWindowCloseOnTouchOutside()) {
                  cancel();
                }
              }
            });
    // Handle accessibility events
    ViewCompat.setAccessibilityDelegate(
        bottomSheet,
        new AccessibilityDelegateCompat() {
          @Override
          public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // The dismiss action is offered only while cancelable is set, and
            // performAccessibilityAction performs it through cancel(), so dismissWithAnimation
            // still applies.
            if (BottomSheetDialog.this.cancelable) {
              info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
              info.setDismissable(true);
            } else {
              info.setDismissable(false);
            }
          }

          @Override
          public boolean performAccessibilityAction(View host, int action, Bundle args) {
            if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS
                && BottomSheetDialog.this.cancelable) {
              BottomSheetDialog.this.cancel();
              return true;
            }
            return super.performAccessibilityAction(host, action, args);
          }
        });
    // Consuming every touch on the sheet keeps it from reaching the touchOutside view behind,
    // which would cancel the dialog.
    bottomSheet.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent event) {
            // Consume the event and prevent it from falling through
            return true;
          }
        });
    return container;
  }

  /**
   * Keeps one snapshot of insets; its three callbacks all call setPaddingForPosition, so the padding
   * and the icon style follow the sheet's position.
   */
  private static class EdgeToEdgeCallback extends BottomSheetBehavior.BottomSheetCallback {
    // The window insets the sheet is padded by.
    private final WindowInsetsCompat insetsCompat;

    // Whether the bottom sheet background is light. Used for the status bar icons while the
    // sheet reaches under the status bar.
    private final boolean lightBottomSheet;

    // Whether the status bar used light icons when the callback was created.
    private final boolean lightStatusBar;

    /**
     * Defines the insets callback.
     *
     * @param sheet The bottom sheet view.
     * @param insets The insets which the callback will apply to the bottom sheet view.
     */
    private EdgeToEdgeCallback(@NonNull final View sheet, final WindowInsetsCompat insets) {
      this.insetsCompat = insets;

      // lightStatusBar is captured once from the sheet's flags and is always false below API 23.
      lightStatusBar =
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
              && (sheet.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;

      // The colour source is tried in order: the shape background's fill, then the view's tint
      // list, then a ColorDrawable, and otherwise lightBottomSheet keeps lightStatusBar.
      MaterialShapeDrawable background = BottomSheetBehavior.from(sheet).getMaterialShapeDrawable();
      @Nullable
      ColorStateList backgroundTint =
          background != null
              ? background.getFillColor()
              : ViewCompat.getBackgroundTintList(sheet);
      if (backgroundTint != null) {
        // First check for a background color list.
        lightBottomSheet =
            MaterialColors.isColorLight(
                backgroundTint.getDefaultColor());
      } else if (sheet.getBackground() instanceof ColorDrawable) {
        // Fall back to a ColorDrawable background.
        lightBottomSheet =
            MaterialColors.isColorLight(
                ((ColorDrawable) sheet.getBackground()).getColor());
      } else {
        // Default to the initial status bar icons for non-color backgrounds.
        lightBottomSheet = lightStatusBar;
      }
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
      setPaddingForPosition(bottomSheet);
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
      setPaddingForPosition(bottomSheet);
    }

    @Override
    void onLayout(@NonNull View bottomSheet) {
      setPaddingForPosition(bottomSheet);
    }

    private void setPaddingForPosition(@NonNull View bottomSheet) {
      // With top 20 and a top inset of 60, the top padding becomes 40 and the icons follow
      // lightBottomSheet. A top at or below the inset but not 0 resets the padding to 0 and
      // restores lightStatusBar. A top of exactly 0 at or below the inset changes nothing.
      if (bottomSheet.getTop() < insetsCompat.getSystemWindowInsetTop()) {
        // The sheet reaches under the status bar, so pad its top by the inset and match the
        // status bar icons to the sheet background.
        BottomSheetDialog.setLightStatusBar(bottomSheet, lightBottomSheet);
        bottomSheet.setPadding(
            bottomSheet.getPaddingLeft(),
            insetsCompat.getSystemWindowInsetTop() - bottomSheet.getTop(),
            bottomSheet.getPaddingRight(),
            bottomSheet.getPaddingBottom());
      } else if (bottomSheet.getTop() != 0) {
        // Reset the padding and restore the initial status bar icons.
        BottomSheetDialog.setLightStatusBar(bottomSheet, lightStatusBar);
        bottomSheet.setPadding(
            bottomSheet.getPaddingLeft(), 0, bottomSheet.getPaddingRight(), bottomSheet.getPaddingBottom());
      }
    }
  }
}
