package app.logging

import com.renvozo.konnect.logger.Severity

/**
 * [LogWriter] that delegates it's write to other [LogWriter]s
 */
open class DelegatingLogWriter() : LogWriter {

    val consoleWriter = ConsoleLogWriter()

    override fun write(
        formatter: LogFormatter,
        severity: Severity,
        tag: String?,
        message: String
    ) {
        consoleWriter.write(formatter, severity, tag, message)
    }
}
