package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import utils.StatusMonitor;

/**
 * Registered for CONNECTIVITY_ACTION while a screen is started; each broadcast runs StatusMonitor's
 * listeners.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        StatusMonitor.notifyListeners();
    }
}
