package app.logging

import com.renvozo.konnect.logger.Severity

/**
 * Writes the log message to the configured log level, tag and destination
 */
fun interface LogWriter {

    fun write(
        formatter: LogFormatter,
        severity: Severity,
        tag: String?,
        message: String
    )

    object Defaults {
        val DELEGATING_WRITER = DelegatingLogWriter()
    }
}
