package com.renvozo.library.appcia.base.service

/**
 * The crash module's service (MtCrashService), registered as CRASH_SERVICE: the main looper's
 * recent messages, and ANR notification to one registered callback.
 */
interface ICrashService {
    interface AnrCallback {
        fun onAnr(logId: String)
    }

    fun getLooperMessage(isNeedFormatMsg: Boolean): List<String>

    fun notifyAnr(logId: String)

    fun setAnrCallback(callback: AnrCallback): ICrashService
}
