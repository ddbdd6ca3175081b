/*
 * Logging is allowed only when enabled, off by default, is true and Android's level check for TAG
 * passes.
 */
package app.storage2;

import android.util.Log;

/**
 * 本地日志打印
 */
public final class LogUtil {
    public static String TAG = "LogUtil";
    public static boolean enabled = false;

    public static boolean isLoggable(int level) {
        return enabled && Log.isLoggable(TAG, level);
    }

}
