/*
 * Reports whether the active network is connected, using the system ConnectivityManager and
 * keeping the last queried NetworkInfo in a shared static field.
 */
package app.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

public final class NetworkUtils {

    /**
     * Overwritten on each call, with null when there is no active network; left as it was if the
     * lookup throws first.
     */
    public static NetworkInfo lastNetworkInfo;

    /**
     * 1: 正常
     *
     * -1: 未连接
     *
     * -3: 未获取到网络状态
     *
     * -4: 异常,未知
     *
     * -5: 已连接, extraInfo 命中匹配
     */
    public static boolean isNetworkAvailable(Context context) {
        int state = -4;

        try {
            ConnectivityManager connectivity =
                    (ConnectivityManager) context.getSystemService("connectivity");
            lastNetworkInfo = connectivity.getActiveNetworkInfo();

            if (lastNetworkInfo == null) {
                state = -3;
            } else if (!lastNetworkInfo.isConnected()) {
                state = -1;
            } else if (!TextUtils.isEmpty(lastNetworkInfo.getExtraInfo())
                && lastNetworkInfo.getExtraInfo().toLowerCase().indexOf("") > 0) {
                state = -5;
            } else {
                state = 1;
            }
        } catch (Exception e) {
            Debug.DebugLevel debugLevel = Debug.level;
            e.printStackTrace();
            // Any exception, such as a null context, ends in state -4 and a false result.
            state = -4;
        }

        // Only the connected states 1 and -5 count as available.
        return state == 1 || state == -5;
    }
}
