/*
 * Adds a one-shot start position to CenterLayoutManager. The caller sets initPosition, and
 * optionally pendingOffset, before layout. The first layout pass whose adapter holds that position
 * jumps there without animation, then both fields are reset so later layouts are untouched. The
 * init block also sets scrollSpeed to 1 for quick smooth scrolls.
 */
package com.renvozo.library.mtsubxml.base.rv

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManagerWithInitPosition(context: Context, orientation: Int = HORIZONTAL)
: CenterLayoutManager(context, orientation, false) {
    @JvmField
    var pendingOffset = 0
    @JvmField
    var initPosition = RecyclerView.NO_POSITION

    init {
        scrollSpeed = 1f
        initPosition = RecyclerView.NO_POSITION
    }

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ) {
        // Position 0 is never applied because of the > 0 test, and the item must exist:
        // initPosition 5 needs at least 6 items. Otherwise the request stays pending for a later
        // pass.
        if (state != null && initPosition > 0 && state.itemCount >= initPosition + 1) {
            // Apply the pending initial position once, as soon as the adapter holds it
            scrollToPositionWithOffset(initPosition, Math.max(pendingOffset, 0))
            // Clearing both fields makes the jump happen only once.
            pendingOffset = 0
            initPosition = RecyclerView.NO_POSITION
        }
        super.onLayoutChildren(recycler, state)
    }
}
