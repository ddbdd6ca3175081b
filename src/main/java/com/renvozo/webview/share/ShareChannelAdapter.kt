/*
 * Displays share channel ids as a single row of equal-width items and styles each one through the
 * shared ShareProvider. The item width comes from the screen width and density, and the result
 * depends on how many 72dp items would fit and how many channels are shown. Only the first item
 * gets a leading margin and only the last gets a trailing margin. A tap on an item's icon or title
 * is handled by a listener that holds this adapter and the item's position.
 */
package com.renvozo.webview.share

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvozo.webview.R

import com.renvozo.webview.listener.ShareProvider
import com.renvozo.webview.listener.WebViewDelegates

internal class ShareChannelAdapter(
    val list: List<String>,
    val block: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once when the adapter is constructed, so later changes to
     * WebViewDelegates.shareProvider do not affect this adapter.
     */
    val channelStyler: ShareProvider =
        WebViewDelegates.shareProvider

    /**
     * Stays 0 until onCreateViewHolder runs. RecyclerView always creates a holder before it binds
     * one, so binding sees the 10dp value.
     */
    var itemMarginPx = 0

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ShareChannelViewHolder
        val itemView = holder.itemView
        val titleTv = holder.titleView
        val iconIv = holder.iconView

        (itemView.layoutParams as ViewGroup.MarginLayoutParams)
            .apply {
                // A list with one item matches this branch first, so that single item gets a
                // leading margin but no trailing margin.
                if (position == 0) {
                    marginStart = itemMarginPx
                    marginEnd = 0
                } else if (position == list.size - 1) {
                    marginStart = 0
                    marginEnd = itemMarginPx
                } else {
                    marginStart = 0
                    marginEnd = 0
                }
            }

        holder.itemView.layoutParams

        // Cleared first because bindShareIcon leaves the views untouched for an unknown channel;
        // otherwise a recycled holder would keep showing the previous channel's icon and title.
        iconIv.setImageDrawable(null)
        titleTv.text = null
        val channel = list[position]
        channelStyler.bindShareIcon(ivIcon = iconIv, tvTitle = titleTv, shareChannel = channel)

        // The position is captured at bind time, so the listeners are replaced on every bind.
        iconIv.setOnClickListener(ShareItemClickListener(this, position))
        titleTv.setOnClickListener(ShareItemTapListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_webview_share, parent, false)


        val screenWidthPx = parent.context.resources.displayMetrics.widthPixels//屏幕宽度
        val screenDensity = parent.context.resources.displayMetrics.density//屏幕density
        // This is 10dp in pixels; for example, density 3 gives 30px.
        itemMarginPx = (10 * screenDensity).toInt()
        val itemWidthPx = 72 * screenDensity// item的width
        // Floating-point division. For example, a 1080px screen at density 3 gives (1080 - 30) /
        // 216 = 4.86, which falls to the else branch; 8 channels then get 1080 / 5.5 = 196px each.
        val maxColumn = screenWidthPx.minus(itemMarginPx) / itemWidthPx//放多少列
        val itemWidth: Int = when {
            maxColumn > 7 -> if (list.size <= 7) {
                screenWidthPx / 7
            } else {
                (screenWidthPx / 7.5).toInt()
            }

            // For example, a 720px screen at density 3 gives (720 - 30) / 216 = 3.19, so each item
            // is 720 / 2.69 = 267px wide.
            maxColumn < 4 -> (screenWidthPx / (maxColumn - 0.5)).toInt()
            else -> if (list.size <= 5) {
                screenWidthPx / 5
            } else {
                (screenWidthPx / 5.5).toInt()
            }
        }

        val layoutParams = view.layoutParams
        layoutParams.width = itemWidth
        view.layoutParams = layoutParams

        return ShareChannelViewHolder(view)
    }
}
