/*
 * Logs a throwable at error level under the given tag, with its string form appended to a
 * caller-given prefix.
 */
package app.abtest;

import com.renvozo.library.analytics.base.logging.BaseLog;

public final class ABTestingLog {
    public static void logError(String prefix, String tag, Throwable throwable) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(throwable);
        BaseLog.e(tag, builder.toString());
    }
}
