package res;

import com.fendeno.emilocker.distributor.R;

/** Views of the bottom-sheet container layout. */
public class Ids {
    public static final int coordinator = R.id.coordinator;
    public static final int bottomSheet = R.id.bottom_sheet;
    public static final int touchOutside = R.id.touch_outside;
}
