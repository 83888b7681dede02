/*
 * Stand-in for Material's MaterialColors (not served here).
 */
package com.google.android.material.color;

import android.graphics.Color;

public class MaterialColors {
    /** Whether the colour is light, so dark content reads on it. */
    public static boolean isColorLight(int color) {
        return Color.luminance(color) > 0.5f;
    }
}
