package shape;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

/**
 * A shape drawable whose fill colour can be read back.
 */
public class ShapeBackground extends GradientDrawable {
    public ColorStateList getFillColor() {
        return getColor();
    }
}
