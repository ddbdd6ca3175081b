package app.logging

import android.util.Log
import com.renvozo.konnect.logger.Severity

/**
 * [LogWriter] implementation that writes to Logcat with the tag and level provided by the [Logger]
 */
open class ConsoleLogWriter : LogWriter {

    open fun logToLogcat(severity: Severity, tag: String, message: String) {
        when (severity) {
            Severity.INFO -> Log.i(tag, message)
            Severity.DEBUG -> Log.d(tag, message)
            Severity.WARN -> Log.w(tag, message)
            Severity.ERROR -> Log.e(tag, message, null)
        }
    }

    override fun write(
        formatter: LogFormatter,
        severity: Severity,
        tag: String?,
        message: String,
    ) {
        val string = formatter.format(severity, tag, message)
        val error = tag ?: ""
        // Messages longer than 1000 characters are cut down to their first 997
        if (string.length <= 1000) {
            logToLogcat(severity, error, string)
            return;
        } else {
            logToLogcat(severity, error, string.take(997) + "")
        }
    }

}
