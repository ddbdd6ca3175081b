package com.renvozo.library.mtsubxml.ui

import android.view.ViewTreeObserver

/**
 * Calls fadeInViews once the measured sizes are all positive and unchanged since the
 * previous layout pass, or from the sixth layout pass on.
 */
class LayoutStabilityListener(private val activity: LanveBexMixedMemberActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // lastWidth serves as the pass counter, so countOk holds from the sixth pass.
        activity.lastWidth++
        val binding = activity.binding
        // Without a binding the array is empty, which never counts as measured.
        val current = if (binding == null) {
            intArrayOf()
        } else {
            intArrayOf(
                binding.topBox.height,
                binding.headerBox.height,
                binding.rightsView.top,
                binding.bottomBox.height
            )
        }
        val pending = activity.pendingOffsets
        val countOk = activity.lastWidth >= 6
        val measured =
            current.isNotEmpty() && current.all { it > 0 }
        val stable = measured &&
            pending != null && pending.contentEquals(current)
        // Stored every pass so the next pass compares against this one. Nothing here unregisters
        // the listener, so fadeInViews repeats on later qualifying passes.
        activity.pendingOffsets = current
        if (countOk || stable) {
            activity.fadeInViews()
        }
    }
}
