/*
 * Companion extension that passes the activity and error straight to dismissLoadingWithError.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity

// 错误处理时关闭Loading
internal fun LanveBexMixedMemberActivity.Companion.dismissLoadingOnError(activity: FragmentActivity?, exception: Throwable) {
    dismissLoadingWithError(activity, exception)
}
