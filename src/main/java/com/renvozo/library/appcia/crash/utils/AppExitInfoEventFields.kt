package com.renvozo.library.appcia.crash.utils

/**
 * 退出事件的字段快照
 */
internal data class AppExitInfoEventFields(
    val pid: Int,
    val realUid: Int,
    val packageUid: Int,
    val definingUid: Int,
    val processName: String,
    val reason: Int,
    val status: Int,
    val importance: Int,
    val pss: Long,
    val rss: Long,
    val description: String,
    val timestamp: Long
)
