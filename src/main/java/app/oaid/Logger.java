/*
 * Logs any serializable value at info level under the tag "OAH". String.valueOf turns null into
 * "null".
 */
package app.oaid;

import com.renvozo.library.analytics.base.logging.BaseLog;

import java.io.Serializable;

public final class Logger {
     public static void logMessage(Serializable message) {
         BaseLog.i("OAH", String.valueOf(message));
    }
}
