package dialogs;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal progress dialog with a message.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }

    public void showLoading() {
        show();
    }

    /** Dismisses the dialog; does nothing when it is already hidden. */
    public void hideLoading() {
        dismiss();
    }
}
