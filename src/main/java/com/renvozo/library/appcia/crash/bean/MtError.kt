package com.renvozo.library.appcia.crash.bean

/**
 * An error an SDK or the business reports through ICrashUpload.postError: its source sdk, type and
 * code (MtErrorListManager matches those against its blacklists), call stack and time.
 */
class MtError(
    var sdk: String,
    var type: Int,
    var code: Int,
    var callStack: String = "",
    var timestamp: Long = System.currentTimeMillis()
)
