package com.renvozo.library.appcia.trace

import com.renvozo.library.appcia.base.collect.MtDumpStack

/**
 * The slow-method trace of the launch: while it runs (main process, until the launch has been
 * collected), [getMethod] gives the main thread's current stack for the slow-message report.
 */
object AnrTrace {
    @Volatile
    private var isMainProcess = true

    @Volatile
    private var isTracing = true

    @JvmStatic
    fun setIsMainProcess(isMainProcess: Boolean) {
        this.isMainProcess = isMainProcess
    }

    @JvmStatic
    fun getMethod(): String {
        if (!isMainProcess || !isTracing) {
            return ""
        }
        return MtDumpStack.getStackTrace("anrTrace")
    }

    /** The launch has been collected: the trace stops. */
    @JvmStatic
    fun checkIsNeedStopTrace() {
        isTracing = false
    }
}
