/*
 * Bundles a tag, a severity filter, a writer and a formatter. Each error call builds a fresh
 * LogRecord from these four values. ROOT uses the shared defaults: no tag, warnings and errors
 * only, the delegating writer to Logcat, and the timestamp formatter.
 */
package app.logging

/**
 * Wrapper around platform specific logging functions. The [Logger.ROOT] is the root instance.
 */
open class Logger(
    val tag: String?,
    val loggable: Loggable,
    val writer: LogWriter,
    val formatter: LogFormatter
) {

    fun error(message: () -> String) {
        // The message lambda runs only when ERROR passes the filter, so a filtered call never
        // builds its message string.
        record().error(message)
    }

    fun record(): LogRecord = LogRecord(tag, loggable, writer, formatter)

    class Builder() {
        private var tag: String? = null
        private val loggable: Loggable = Loggable.Defaults.DEFAULT
        private val writer: LogWriter = LogWriter.Defaults.DELEGATING_WRITER
        private val formatter: LogFormatter = LogFormatter.Defaults.FORMATTER

    }

    internal class RootLogger(
        tag: String?,
        loggable: Loggable,
        writer: LogWriter,
        formatter: LogFormatter
    ) : Logger(tag, loggable, writer, formatter)

    companion object {
        val ROOT: Logger = RootLogger(
            tag = null,
            loggable = Loggable.Defaults.DEFAULT,
            writer = LogWriter.Defaults.DELEGATING_WRITER,
            formatter = LogFormatter.Defaults.FORMATTER
        )
    }
}
