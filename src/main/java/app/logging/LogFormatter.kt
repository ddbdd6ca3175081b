package app.logging

import com.renvozo.konnect.logger.Severity

/**
 * Formatter responsible for formatting the log record
 */
interface LogFormatter {

    /**
     * Formats the severity, tag, and message and returns the log message
     */
    fun format(
        severity: Severity,
        tag: String?,
        message: String
    ) : String


    object Defaults {
        val FORMATTER = TimestampFormatter()
    }
}
