/*
 * Passes a page-data loading failure on to onDualTabLoadFailed, with the activity and the possibly
 * null cause unchanged.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity

/**
 * 处理页面数据加载异常的兜底逻辑。
 */
internal suspend fun LanveBexNonmemberActivity.Companion.handleOpenActivityFailure(
    fragmentActivity: FragmentActivity,
    throwable: Throwable?
) {
    onDualTabLoadFailed(fragmentActivity, throwable)
}
