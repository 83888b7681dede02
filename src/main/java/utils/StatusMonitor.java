package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether a network is connected, and keeps the listeners that run on each connectivity
 * change (ConnectivityReceiver calls notifyListeners).
 */
public class StatusMonitor {
    private static final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public static boolean isAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void addListener(Context context, Runnable listener) {
        listeners.add(listener);
    }

    public static void notifyListeners() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
