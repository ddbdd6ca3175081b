/*
 * Sealed base for selection results, and every subtype exposes the exit record it matched.
 */
package com.renvozo.library.appcia.crash.utils

/**
 * 选择结果，携带匹配到的退出记录
 */
internal sealed class AppExitInfoMatch {
    abstract val record: AppExitInfoRecord
}
