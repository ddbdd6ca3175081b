/*
 * Writes the time left for one list position into a product card's time view, using the adapter's
 * end-time list, and calls the adapter listener's onCountdownFinished once that time is negative.
 */
package com.renvozo.library.mtsubxml.ui.product

import androidx.recyclerview.widget.RecyclerView

/**
 * 倒计时绑定：将商品剩余时间刷新到商品卡片上，
 * 剩余时间小于 0 时触发 [ProductActionListener.onCountdownFinished] 回调。
 */
class CountdownBinder(private val adapter: LanveBexProductAdapter) {
    fun bindCountdown(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val holder = viewHolder as LanveBexProductAdapter.ProductViewHolder
        // Positions outside the end-time list are ignored, and the view keeps its old text.
        if (position < 0 || position >= adapter.countdownEndTimes.size) {
            return
        }
        val now = System.currentTimeMillis()
        val endTime = adapter.countdownEndTimes[position]
        holder.timeView.text =
            LanveBexProductAdapter.Companion.formatCountdown(endTime - now)
        val interval = endTime - now
        // Zero left does not fire. End 1000 ms and now 1500 ms gives -500, which fires, and it
        // fires again on every later bind.
        if (interval < 0) {
            (adapter.listener as ProductActionListener).onCountdownFinished()
        }
    }
}
