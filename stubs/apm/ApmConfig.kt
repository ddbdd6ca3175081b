package apm

/**
 * Stand-in for the APM SDK's process-wide settings (the SDK is not served): the device gid that
 * reports carry, and whether reporting is on.
 */
object ApmConfig {
    @JvmField
    var gid: String? = null

    @JvmField
    var reportEnabled: Boolean = true
}
