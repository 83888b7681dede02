/*
 * Stand-in for Material's BottomSheetBehavior (not served here): the state of one sheet view,
 * moved on the platform's View, and the callbacks told of it.
 */
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import shape.ShapeBackground;

public class BottomSheetBehavior {
    private static final Map<View, BottomSheetBehavior> behaviors = new WeakHashMap<>();

    private final View sheet;
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private boolean hideable;
    // 4: collapsed, 5: hidden
    private int state = 4;

    private BottomSheetBehavior(View sheet) {
        this.sheet = sheet;
        sheet.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
                callback.a(v);
            }
        });
    }

    /** The one behavior of this sheet view. */
    public static BottomSheetBehavior from(View sheet) {
        return behaviors.computeIfAbsent(sheet, BottomSheetBehavior::new);
    }

    /** Adds a callback. */
    public void W(BottomSheetCallback callback) {
        callbacks.add(callback);
    }

    /** Removes a callback. */
    public void p0(BottomSheetCallback callback) {
        callbacks.remove(callback);
    }

    /** Sets whether the sheet may hide. */
    public void z0(boolean hideable) {
        this.hideable = hideable;
    }

    /** The state. */
    public int j0() {
        return state;
    }

    /** Moves the sheet to a state; hidden (5) is taken only while hideable. */
    public void G0(int state) {
        if (state == this.state || (state == 5 && !hideable)) {
            return;
        }
        this.state = state;
        sheet.setTranslationY(state == 5 ? sheet.getHeight() : 0);
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onStateChanged(sheet, state);
        }
    }

    /** The sheet's shape background, or null. */
    public ShapeBackground i0() {
        return sheet.getBackground() instanceof ShapeBackground ? (ShapeBackground) sheet.getBackground() : null;
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);

        /** Runs each time the sheet is laid out. */
        void a(View bottomSheet) {
        }
    }
}
