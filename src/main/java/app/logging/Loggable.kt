package app.logging

import com.renvozo.konnect.logger.Severity

/**
 * Controls which log messages are written
 */
fun interface Loggable {

    /**
     * Checks whether [Severity] messages or above are enabled for the [Logger]
     */
    fun enabled(severity: Severity): Boolean

    object Defaults {
        val DEFAULT: Loggable = Loggable { it == Severity.WARN || it == Severity.ERROR }
    }
}
