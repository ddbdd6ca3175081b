/*
 * Turns RecyclerView scroll states into three events: drag start, drag end and auto page turn. Two
 * one-shot flags remember how the current scroll began. The idle state consumes them with
 * getAndSet, so each scroll reports at most one end event.
 */
package com.renvozo.library.mtsubxml.ui.banner

import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.talnenix.core.log.SSLog
import java.util.concurrent.atomic.AtomicBoolean

abstract class BannerScrollListener : RecyclerView.OnScrollListener() {
    val autoNextEnabled = AtomicBoolean(false)
    val onUserDragStart = AtomicBoolean(false)

    abstract fun onDragStart()
    abstract fun onDragEnd()
    abstract fun onAutoNext()

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                SSLog.d(
                    "OnLanveBexBannerScrollListener",
                    "scrollIdle,drag:${autoNextEnabled.get()},autoNext:${onUserDragStart.get()}"
                )
                when {
                    // Trace: a drag sets autoNextEnabled, the following settle leaves
                    // onUserDragStart alone, and idle clears both and calls onDragEnd once. A
                    // scroll with no drag falls through to the next branch.
                    autoNextEnabled.getAndSet(false) -> {
                        onUserDragStart.set(false)
                        onDragEnd()
                    }

                    // Set by a settle that no drag started, or by the host before it scrolls.
                    onUserDragStart.getAndSet(false) -> {
                        onAutoNext()
                    }
                }
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                SSLog.d("OnLanveBexBannerScrollListener", "scrollDragging")
                autoNextEnabled.set(true)
                onUserDragStart.set(false)
                onDragStart()
            }

            else -> {
                // A settle that no drag started counts as an auto page turn.
                if (!autoNextEnabled.get()) {
                    onUserDragStart.set(true)
                }
            }
        }
    }
}
