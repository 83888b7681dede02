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

import com.google.android.material.shape.MaterialShapeDrawable;

public class BottomSheetBehavior {
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    private static final Map<View, BottomSheetBehavior> behaviors = new WeakHashMap<>();

    private final View sheet;
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private boolean hideable;
    private int state = STATE_COLLAPSED;

    private BottomSheetBehavior(View sheet) {
        this.sheet = sheet;
        sheet.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
                callback.onLayout(v);
            }
        });
    }

    /** The one behavior of this sheet view. */
    public static BottomSheetBehavior from(View sheet) {
        return behaviors.computeIfAbsent(sheet, BottomSheetBehavior::new);
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.add(callback);
    }

    public void removeBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.remove(callback);
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public int getState() {
        return state;
    }

    /** Moves the sheet to a state; hidden is taken only while hideable. */
    public void setState(int state) {
        if (state == this.state || (state == STATE_HIDDEN && !hideable)) {
            return;
        }
        this.state = state;
        sheet.setTranslationY(state == STATE_HIDDEN ? sheet.getHeight() : 0);
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onStateChanged(sheet, state);
        }
    }

    /** The sheet's shape background, or null. */
    public MaterialShapeDrawable getMaterialShapeDrawable() {
        return sheet.getBackground() instanceof MaterialShapeDrawable ? (MaterialShapeDrawable) sheet.getBackground() : null;
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);

        /** Runs each time the sheet is laid out. */
        void onLayout(View bottomSheet) {
        }
    }
}
