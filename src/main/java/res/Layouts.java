package res;

import com.fendeno.emilocker.distributor.R;

/** Layouts the bottom-sheet dialog inflates. */
public class Layouts {
    public static final int bottomSheetContainer = R.layout.bottom_sheet_container;
}
