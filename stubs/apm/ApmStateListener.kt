package apm

/**
 * Stand-in for the APM SDK's state listener (the SDK is not served): registered with the tracker,
 * it holds whether APM reporting is on.
 */
class ApmStateListener(@JvmField var reportEnabled: Boolean)
