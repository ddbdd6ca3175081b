package com.renvozo.library.appcia.crash.utils

/**
 * ApplicationExitInfo 的内部投影
 */
internal data class AppExitInfoRecord(
    val pid: Int,
    val timestamp: Long,
    val reason: ExitReason,
    val status: Int
)
