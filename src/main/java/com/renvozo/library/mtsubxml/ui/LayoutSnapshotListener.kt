/*
 * Counts global layout passes on the activity and decides when its layout has settled, storing
 * each pass's size snapshot on the activity so the next pass can compare against it.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.ViewTreeObserver

/**
 * 全局布局监听：每次布局记录尺寸快照；布局次数未到 6 次时，仅当快照全部为正且与上次一致
 * 才通知 Activity 布局已稳定，达到 6 次后直接通知。
 */
internal class LayoutSnapshotListener(
    private val activity: LanveBexNonmemberActivity,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val tick = ++activity.layoutPassCount
        val snapshot = activity.binding?.run {
            intArrayOf(fragmentContainer.height, tabContainer.height, titleBar.top, bottomBar.height)
        } ?: intArrayOf()
        val previous = activity.lastLayoutSnapshot

        val layoutStable = tick >= 6 || (
            snapshot.isNotEmpty() &&
                snapshot.all { it > 0 } &&
                previous != null &&
                previous.contentEquals(snapshot)
            )

        // Stored even when unstable, so the next pass compares against this one; a title bar top
        // of 0 fails the positive check and holds off stability until the sixth pass.
        activity.lastLayoutSnapshot = snapshot
        if (layoutStable) {
            // The listener does not remove itself, so onLayoutSettled can run again on later
            // stable passes.
            activity.onLayoutSettled()
        }
    }
}
