package res;

import com.fendeno.emilocker.distributor.R;

/** Theme attributes the bottom-sheet dialog reads. */
public class Attrs {
    public static final int edgeToEdge = R.attr.edgeToEdge;
    public static final int dialogTheme = R.attr.dialogTheme;
}
