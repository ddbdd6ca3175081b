/*
 * Holds the pid and log id saved for the last recorded crash.
 */
package com.renvozo.library.appcia.crash.utils

internal data class CachedCrashIdentity(
    val pid: Int,
    val logId: String?
)
