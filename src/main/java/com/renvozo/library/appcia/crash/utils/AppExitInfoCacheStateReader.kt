/*
 * Reads the cached consumption timestamp and crash identity through supplied lambdas, and returns
 * null instead of throwing when either read fails.
 */
package com.renvozo.library.appcia.crash.utils

/**
 * 缓存状态读取，隔离缓存值读取失败或类型不匹配导致的异常
 */
internal object AppExitInfoCacheStateReader {

    /**
     * 类型不匹配时顺带清除错误类型的崩溃身份
     */
    fun read(
        readLastConsumedTimestamp: () -> Long,
        readCrashIdentity: () -> CachedCrashIdentity,
        clearCrashIdentity: () -> Unit
    ): AppExitInfoCachedState? {
        val lastConsumedTimestamp = try {
            readLastConsumedTimestamp()
        } catch (_: Throwable) {
            return null
        }
        val crashIdentity = try {
            readCrashIdentity()
        } catch (_: ClassCastException) {
            // Only a type mismatch on the identity clears the cache, and a failed timestamp read
            // leaves it untouched.
            clearCrashIdentity()
            return null
        } catch (_: Throwable) {
            return null
        }
        return AppExitInfoCachedState(
            lastConsumedTimestamp = lastConsumedTimestamp,
            crashIdentity = crashIdentity
        )
    }
}
