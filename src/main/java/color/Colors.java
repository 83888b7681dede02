package color;

import android.graphics.Color;

public class Colors {
    /** Whether the colour is light, so dark content reads on it. */
    public static boolean isLight(int color) {
        return Color.luminance(color) > 0.5f;
    }
}
