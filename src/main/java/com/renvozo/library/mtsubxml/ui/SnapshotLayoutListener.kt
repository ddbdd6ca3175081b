/*
 * Global layout listener that waits for the activity's layout to settle before refreshing it. Each
 * pass it increments the activity's layoutPassCount and records four dimensions as lastSnapshot.
 * It calls refreshLayout when a snapshot equals the previous one with every value positive, or on
 * any pass from the sixth onward.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.ViewTreeObserver

/**
 * 布局尺寸稳定或布局次数达到上限后刷新界面
 * @param activity 当前活动
 */
class SnapshotLayoutListener(private val activity: LanveBexMixedMemberActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        activity.layoutPassCount = activity.layoutPassCount + 1
        // A null binding gives an empty snapshot, which never counts as stable. For example, pass
        // 1 records [400, 80, 1200, 60], and an identical pass 2 triggers the refresh.
        val snapshot = activity.binding?.run { intArrayOf(productsView.height, headerView.height, bottomBar.top, footerView.height) } ?: intArrayOf()
        val previous = activity.lastSnapshot
        val currentPass = activity.layoutPassCount
        val isStable =
            snapshot.isNotEmpty() && snapshot.all { it > 0 } && previous != null && previous.contentEquals(
                snapshot
            )
        activity.lastSnapshot = snapshot
        // Once the count reaches 6, the refresh happens even when the sizes keep changing.
        if (currentPass >= 6 || isStable) {
            activity.refreshLayout()
        }
    }
}
