package com.renvozo.library.appcia.crash.base

/**
 * Told of each crash, ANR or error report before it is tracked.
 */
interface ICrashHandleCallback {
    fun onCrashHandleStart(crashType: String, summary: String, stack: String)
}
