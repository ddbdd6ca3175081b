/*
 * Sorts RecyclerView scroll-state changes into three overridable hooks for a drag start, a drag
 * end and an automatic page turn. onScrollStateChanged is final, so subclasses cannot change how
 * scrolls are sorted. Two flags carry state between callbacks: one is set when dragging begins,
 * and the other when settling starts with no drag in progress.
 */
package com.renvozo.library.mtsubxml.ui.banner

import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.talnenix.core.log.SSLog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 滚动监听器，区分拖拽和自动翻页两种滚动
 */
internal open class OnLanveBexBannerScrollListener : RecyclerView.OnScrollListener() {
    private val dragged = AtomicBoolean(false)
    private val autoNext = AtomicBoolean(false)
    final override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                SSLog.d(
                    "OnLanveBexBannerScrollListener",
                    "scrollIdle,drag:${dragged.get()},autoNext:${autoNext.get()}"
                )
                // getAndSet reads and clears the flag in one step, so one drag yields one
                // onDragEnd. A drag wins over auto-advance. For example, DRAGGING, then SETTLING,
                // then IDLE calls only onDragEnd.
                if (dragged.getAndSet(false)) {
                    autoNext.set(false)
                    onDragEnd()
                } else if (autoNext.getAndSet(false)) {
                    onAutoNext()
                }
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                SSLog.d("OnLanveBexBannerScrollListener", "scrollDragging")
                dragged.set(true)
                autoNext.set(false)
                onDragStart()
            }

            else -> {
                // 非拖拽引起的 settling 状态视为自动翻页
                if (!dragged.get()) {
                    // SETTLING then IDLE with no drag in between calls onAutoNext.
                    autoNext.set(true)
                }
            }
        }
    }

    open fun onDragStart() {}

    open fun onDragEnd() {}

    open fun onAutoNext() {}
}
