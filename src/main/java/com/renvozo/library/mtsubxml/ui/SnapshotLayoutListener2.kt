/*
 * Watches global layout passes on a LanveBexNonmemberActivity and calls onLayoutSettled once the
 * header, body, footer and root measurements stop changing. It also calls onLayoutSettled on every
 * pass from the sixth onward. The pass count and the last snapshot are kept on the activity, so
 * their state lasts across callbacks.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.ViewTreeObserver

class SnapshotLayoutListener2(
    private val activity: LanveBexNonmemberActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.layoutPassCount++
        val binding = activity.binding
        val snapshot = binding?.let {
            intArrayOf(
                it.headerView.height,
                it.bodyView.height,
                it.footerView.top,
                it.rootContent.height
            )
        } ?: intArrayOf()
        val previous = activity.lastSnapshot
        // Example: passes 2 and 3 both give [120, 800, 920, 1040], so pass 3 settles. Sizes that
        // keep changing settle on pass 6.
        val forceRefresh =
            activity.layoutPassCount >= 6

        // Layout is settled once a complete, positive snapshot repeats between passes
        val stable = !forceRefresh &&
                snapshot.isNotEmpty() &&
                snapshot.all { it > 0 } &&
                previous?.contentEquals(snapshot) == true

        activity.lastSnapshot = snapshot

        if (forceRefresh || stable) {
            activity.onLayoutSettled()
        }
    }
}
