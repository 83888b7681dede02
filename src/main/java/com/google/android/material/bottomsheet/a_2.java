/*
 * Shows dialog content inside a bottom sheet. The first setContentView call, or the first s()
 * call, inflates a container that holds a coordinator and a sheet frame, then attaches a
 * BottomSheetBehavior to that frame. Each later content call replaces the frame's children. The
 * cancelable flag v is mirrored into the behavior, and callback A cancels the dialog once the
 * sheet is hidden. So cancel() either hides the sheet first, when u is set, and finishes
 * through A, or cancels at once. When the theme enables edge-to-edge, an insets listener installs
 * f_2, which pads the sheet top and switches the status bar icon style as the sheet passes under
 * the status bar.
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
public class a_2 extends AppCompatDialog {

  /**
   * Behavior of sheet frame t; null until r() runs, so code that may run before content is set
   * should go through s().
   */
  private BottomSheetBehavior q;

  /**
   * Root container from r(); v() returns it and it becomes the real content view, and
   * onAttachedToWindow switches its fitsSystemWindows.
   */
  private FrameLayout r;
  private CoordinatorLayout s;
  /**
   * Sheet frame that holds the caller's content and carries the behavior, the insets listener, the
   * accessibility delegate and the touch listener.
   */
  private FrameLayout t;

  // Whether cancel() first animates the sheet to the hidden state.
  boolean u;

  // Whether the dialog is cancelable.
  boolean v = true;
  // Whether a touch outside the sheet cancels the dialog.
  private boolean w = true;
  // Whether w was set or resolved from the theme.
  private boolean x;

  /**
   * Registered on the behavior in r(). Hiding the sheet, by dragging or by cancel() when u is set,
   * calls cancel() again; the state is then already hidden, so super.cancel() runs.
   */
  private BottomSheetBehavior.BottomSheetCallback A =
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
  private boolean z;
  // Callback that pads the sheet by the window insets.
  private BottomSheetBehavior.BottomSheetCallback y;

  public a_2(@NonNull Context context) {
    // Delegates with theme 0, so i() resolves the dialog theme; the edge-to-edge read below
    // repeats the one already done by that constructor.
    this(context, 0);

    TypedArray a =
        getContext()
            .getTheme()
            .obtainStyledAttributes(new int[] {R.attr.enableEdgeToEdge});
    z = a.getBoolean(0, false);
    a.recycle();
  }

  public a_2(@NonNull Context context, @StyleRes int theme) {
    // The theme has to be chosen before the superclass is built, which is why i() is static and
    // called inside the super call.
    super(context, i(context, theme));

    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    // Reads edge-to-edge from the dialog's resolved theme, defaulting to false; onAttachedToWindow
    // and v() act on z.
    TypedArray a =
        getContext()
            .getTheme()
            .obtainStyledAttributes(new int[] {R.attr.enableEdgeToEdge});
    z = a.getBoolean(0, false);
    a.recycle();
  }

  /**
   * A nonzero theme is returned unchanged; 0 is replaced by the context theme's dialogTheme
   * attribute, or by a fixed fallback style when that attribute is not set.
   */
  private static int i(Context context, int theme) {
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
    BottomSheetBehavior behavior = s();

    if (u && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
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
          z && Color.alpha(window.getNavigationBarColor()) < 255;
      if (r != null) {
        r.setFitsSystemWindows(!drawBehindNavBar);
      }
      if (s != null) {
        s.setFitsSystemWindows(!drawBehindNavBar);
      }
      if (drawBehindNavBar) {
        // Lay out stable and behind the navigation bar
        window.getDecorView().setSystemUiVisibility(0x100 | 0x200);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    if (window != null) {
      int sdkInt = Build.VERSION.SDK_INT;
      // A transparent status bar, with the window drawing bar backgrounds, lets the sheet show
      // through; below API 23 the translucent-status flag is added too. A full-screen layout lets
      // the coordinator cover the window.
      window.setStatusBarColor(0);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      if (sdkInt < 23) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (q != null && q.getState() == BottomSheetBehavior.STATE_HIDDEN) {
      q.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
  }

  /**
   * Lazy creation lets callers reach the behavior before any setContentView call.
   */
  public BottomSheetBehavior s() {
    if (q == null) {
      // The content hasn't been set, so the behavior doesn't exist yet. Let's create it.
      r();
    }
    return q;
  }

  /**
   * Switches the light status bar icons of the given view on or off.
   */
  public static void t(@NonNull View view, boolean isLight) {
    int sdkInt = Build.VERSION.SDK_INT;
    // Below API 23 nothing changes. Otherwise bit 0x2000 is set or cleared and other flags are
    // kept: flags 0x100 give 0x2100 for isLight true and stay 0x100 for false.
    if (sdkInt < 23) {
      return;
    }
    int flags = view.getSystemUiVisibility();
    view.setSystemUiVisibility(isLight ? 0x2000 | flags : ~0x2000 & flags);
  }

  @Override
  public void setCancelable(boolean cancelable) {
    super.setCancelable(cancelable);
    // Only a change is passed on: to the behavior now via z0 if it exists, otherwise r() passes v
    // when it creates the behavior.
    if (this.v != cancelable) {
      this.v = cancelable;
      if (q != null) {
        q.setHideable(cancelable);
      }
    }
  }

  @Override
  public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
    super.setCanceledOnTouchOutside(canceledOnTouchOutside);
    // Outside-touch cancelling needs v in the click handler, so enabling it also sets v. x marks w
    // as explicit, so u() will not override it from the theme.
    if (canceledOnTouchOutside && !v) {
      v = true;
    }
    this.w = canceledOnTouchOutside;
    this.x = true;
  }

  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(v(layoutResId, null, null));
  }

  /**
   * Reads windowCloseOnTouchOutside, default true, at most once; an earlier
   * setCanceledOnTouchOutside call skips the theme lookup.
   */
  boolean u() {
    // Resolve the value from the theme unless it was set or resolved before.
    if (!x) {
      TypedArray a =
          getContext().obtainStyledAttributes(new int[] {android.R.attr.windowCloseOnTouchOutside});
      w = a.getBoolean(0, true);
      a.recycle();
      x = true;
    }
    return w;
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(v(0, view, null));
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(v(0, view, params));
  }

  private FrameLayout r() {
    // Runs only once, so callback A is registered and the sheet views are looked up a single time.
    if (r == null) {
      r =
          (FrameLayout)
              View.inflate(getContext(), R.layout.design_bottom_sheet_dialog, null);
      s = r.findViewById(R.id.coordinator);
      t =
          r.findViewById(R.id.design_bottom_sheet);
      q = BottomSheetBehavior.from(t);
      q.addBottomSheetCallback(A);
      q.setHideable(v);
    }
    return r;
  }

  /**
   * Shared by all three setContentView overloads. A layout id is inflated only when no view is
   * given, with the coordinator as parent for layout params but without attaching. Returns r for
   * super.setContentView.
   */
  private View v(int layoutResId, View view, ViewGroup.LayoutParams params) {
    r();
    CoordinatorLayout coordinator = r.findViewById(R.id.coordinator);
    if (layoutResId != 0 && view == null) {
      view = getLayoutInflater().inflate(layoutResId, coordinator, false);
    }

    if (z) {
      ViewCompat.setOnApplyWindowInsetsListener(
          t,
          new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View insetsView, WindowInsetsCompat insets) {
              // Removing the previous f_2 before adding a new one keeps exactly one insets
              // callback, built from the latest insets.
              if (y != null) {
                q.removeBottomSheetCallback(y);
              }
              if (insets != null) {
                y = new f_2(t, insets);
                q.addBottomSheetCallback(y);
              }
              return insets;
            }
          });
    }
    // Clearing first makes a repeated setContentView replace the content rather than stack it.
    t.removeAllViews();
    if (params == null) {
      t.addView(view);
    } else {
      t.addView(view, params);
    }
    // We treat the CoordinatorLayout as outside the dialog though it is technically inside
    coordinator
        .findViewById(R.id.touch_outside)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // A click on the touchOutside view cancels only when cancelable, showing and
                // allowed by u().
                if (v && isShowing() && u()) {
                  cancel();
                }
              }
            });
    // Handle accessibility events
    ViewCompat.setAccessibilityDelegate(
        t,
        new AccessibilityDelegateCompat() {
          @Override
          public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // The dismiss action is offered only while v is set, and performAccessibilityAction
            // performs it through cancel(), so u still applies.
            if (a_2.this.v) {
              info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
              info.setDismissable(true);
            } else {
              info.setDismissable(false);
            }
          }

          @Override
          public boolean performAccessibilityAction(View host, int action, Bundle args) {
            if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && a_2.this.v) {
              a_2.this.cancel();
              return true;
            }
            return super.performAccessibilityAction(host, action, args);
          }
        });
    // Consuming every touch on the sheet keeps it from reaching the touchOutside view behind,
    // which would cancel the dialog.
    t.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent event) {
            // Consume the event and prevent it from falling through
            return true;
          }
        });
    return r;
  }

  /**
   * Keeps one snapshot of insets; its three callbacks all call d, so the padding and the icon
   * style follow the sheet's position.
   */
  private static class f_2 extends BottomSheetBehavior.BottomSheetCallback {
    // The window insets the sheet is padded by.
    private final WindowInsetsCompat c;

    // Whether the bottom sheet background is light. Used for the status bar icons while the
    // sheet reaches under the status bar.
    private final boolean a;

    // Whether the status bar used light icons when the callback was created.
    private final boolean b;

    /**
     * Defines the insets callback.
     *
     * @param sheet The bottom sheet view.
     * @param insets The insets which the callback will apply to the bottom sheet view.
     */
    private f_2(@NonNull final View sheet, final WindowInsetsCompat insets) {
      this.c = insets;

      // b is captured once from the sheet's flags and is always false below API 23.
      b =
          Build.VERSION.SDK_INT >= 23
              && (sheet.getSystemUiVisibility() & 0x2000) != 0;

      // The colour source is tried in order: the shape background's fill, then the view's tint
      // list, then a ColorDrawable, and otherwise a keeps b.
      MaterialShapeDrawable background = BottomSheetBehavior.from(sheet).getMaterialShapeDrawable();
      @Nullable
      ColorStateList backgroundTint =
          background != null
              ? background.getFillColor()
              : ViewCompat.getBackgroundTintList(sheet);
      if (backgroundTint != null) {
        // First check for a background color list.
        a =
            MaterialColors.isColorLight(
                backgroundTint.getDefaultColor());
      } else if (sheet.getBackground() instanceof ColorDrawable) {
        // Fall back to a ColorDrawable background.
        a =
            MaterialColors.isColorLight(
                ((ColorDrawable) sheet.getBackground()).getColor());
      } else {
        // Default to the initial status bar icons for non-color backgrounds.
        a = b;
      }
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
      d(bottomSheet);
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
      d(bottomSheet);
    }

    @Override
    void onLayout(@NonNull View bottomSheet) {
      d(bottomSheet);
    }

    private void d(@NonNull View bottomSheet) {
      // With top 20 and a top inset of 60, the top padding becomes 40 and the icons follow a. A
      // top at or below the inset but not 0 resets the padding to 0 and restores b. A top of
      // exactly 0 at or below the inset changes nothing.
      if (bottomSheet.getTop() < c.getSystemWindowInsetTop()) {
        // The sheet reaches under the status bar, so pad its top by the inset and match the
        // status bar icons to the sheet background.
        a_2.t(bottomSheet, a);
        bottomSheet.setPadding(
            bottomSheet.getPaddingLeft(),
            c.getSystemWindowInsetTop() - bottomSheet.getTop(),
            bottomSheet.getPaddingRight(),
            bottomSheet.getPaddingBottom());
      } else if (bottomSheet.getTop() != 0) {
        // Reset the padding and restore the initial status bar icons.
        a_2.t(bottomSheet, b);
        bottomSheet.setPadding(
            bottomSheet.getPaddingLeft(), 0, bottomSheet.getPaddingRight(), bottomSheet.getPaddingBottom());
      }
    }
  }
}
