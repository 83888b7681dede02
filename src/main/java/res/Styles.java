package res;

import com.fendeno.emilocker.distributor.R;

/** Styles the bottom-sheet dialog falls back on. */
public class Styles {
    public static final int fallbackDialogTheme = R.style.BottomSheetDialog;
}
