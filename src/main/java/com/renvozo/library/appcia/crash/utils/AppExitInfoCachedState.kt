package com.renvozo.library.appcia.crash.utils

/**
 * 缓存的消费进度与崩溃身份
 */
internal data class AppExitInfoCachedState(
    val lastConsumedTimestamp: Long,
    val crashIdentity: CachedCrashIdentity
)
