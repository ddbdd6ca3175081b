/*
 * Reports whether the device has a usable connection. It grades the active network into an
 * internal status code and accepts only the fully connected and WAP results. Each call also saves
 * the looked-up network info in a static field that all callers share.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

public final class NetworkUtils {
    /**
     * Overwritten by each isNetworkAvailable call; if the lookup throws first, the previous value
     * stays.
     */
    public static NetworkInfo activeNetworkInfo;

    public static boolean isNetworkAvailable(Context ctx) {
        int status;
        try {
            activeNetworkInfo = ((ConnectivityManager) ctx.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                status = -3;
            } else if (!activeNetworkInfo.isConnected()) {
                status = -1;
            } else if (!TextUtils.isEmpty(activeNetworkInfo.getExtraInfo()) && activeNetworkInfo.getExtraInfo().toLowerCase().indexOf("wap") > 0) {
                status = -5;
            } else {
                status = 1;
            }
        } catch (Exception ex) {
            Debug.DebugLevel level = Debug.level;
            ex.printStackTrace();
            status = -4;
        }
        // A WAP connection (-5) still counts as available.
        return status == 1 || status == -5;
    }
}
