package app.logging

import com.renvozo.konnect.logger.Severity

/**
 * A log request bound to a tag, a [Loggable] filter, a [LogWriter] and a [LogFormatter]
 */
data class LogRecord(
    val tag: String?,
    val loggable: Loggable,
    val writer: LogWriter,
    val formatter: LogFormatter
) {

    fun error(message: () -> String) {
        if (!loggable.enabled(Severity.ERROR)) {
            return
        }

        write(Severity.ERROR, message)
    }

    fun write(
        severity: Severity,
        messageProvider: () -> String
    ) {
        writer.write(
            formatter = formatter,
            severity = severity,
            tag = tag,
            message = messageProvider.invoke()
        )
    }
}
