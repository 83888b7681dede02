/*
 * Stand-in for Material's MaterialShapeDrawable (not served here): a shape drawable whose fill
 * colour can be read back.
 */
package com.google.android.material.shape;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

public class MaterialShapeDrawable extends GradientDrawable {
    public ColorStateList getFillColor() {
        return getColor();
    }
}
