package utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.fendeno.emilocker.distributor.api.RetrofitClient;

/**
 * Hands the server address setting, "server_url" in the default shared preferences, to
 * RetrofitClient. By default it points at this machine.
 */
public class StartupHelper {
    private static final String DEFAULT_SERVER_URL = "http://localhost:8080/";

    public static void init(Context context) {
        RetrofitClient.setBaseUrl(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("server_url", DEFAULT_SERVER_URL));
    }
}
