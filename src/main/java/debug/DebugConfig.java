package debug;

import android.util.Log;

/**
 * Debug switch of the payment and network code (MTOwnSubLogic sets it through isDebug); log writes
 * to logcat only while it is on.
 */
public final class DebugConfig {
    private static final String TAG = "DebugConfig";

    public static boolean enabled;

    public static boolean isDebug() {
        return enabled;
    }

    public static void setDebug(boolean debug) {
        enabled = debug;
    }

    public static void log(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
