/*
 * Feeds a list of banners to a RecyclerView and coordinates each banner holder's auto-advance
 * loop. With two or more banners the adapter reports a near-endless item count and maps each bound
 * position back to a banner with position % dataSet.size. Holders are created as image or video
 * holders depending on the banner. Every created holder is kept in holderSet so all of them can be
 * released together on detach. startAutoLoop runs the loop on one chosen holder and stops the
 * others. When a holder's timer ends, notifyHolderBound hands over to callback.refresh().
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.renvozo.library.account.activity.login.LoginClickListener
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.widget.RoundedFrameLayout
import kotlin.jvm.internal.Ref
import com.renvozo.library.mtsubxml.util.dpToPx
import app.recycler.VisibleChildFinder
import com.renvozo.library.mtsubxml.widget.visitChildren

/**
 * With two or more banners the list reports this many items. Each position maps back to a banner
 * by position % dataSet.size.
 */
private const val LOOP_MAX_COUNT = Int.MAX_VALUE - 1

class BannerAdapter(
    @JvmField val callback: BannerListener,
    val source: Int,
    val bannerType: Int,
    val initialPosition: Int
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Set while attached to a RecyclerView. Holders receive it when created, and the loop methods
     * use it to walk the attached children, doing nothing while it is null.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Cached on the first onCreateViewHolder and cleared on detach, so a later attach inflates
     * from the new parent's context.
     */
    var inflater: LayoutInflater? = null
    val dataSet: ArrayList<LanveBexBanner> = ArrayList()
    val onClickListener = LoginClickListener(this, 1)
    /**
     * Filled by BannerCoverLoadListener with the ids of banners whose cover loaded, and emptied on
     * detach.
     */
    val loadedBannerIds = LinkedHashSet<String>()
    /**
     * Every holder this adapter created, in creation order, so releaseHolders can unbind them all,
     * including ones not attached at that moment.
     */
    val holderSet = HolderSet<LanveBexBannerViewHolder>()
    /**
     * Called with a holder's adapter position to decide whether that banner may auto-scroll; the
     * default allows it everywhere.
     */
    var loopEnabledProvider: (Int) -> Boolean = { true }

    /**
     * Replaces the contents only when the new list differs by equals, but always notifies, so
     * passing an equal list still rebinds every shown holder.
     */
    fun setDataSet(banners: List<LanveBexBanner>) {
        if (banners != dataSet) {
            dataSet.clear()
            dataSet.addAll(banners)
        }
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Loops are stopped and holders unbound before the RecyclerView reference is dropped,
        // because stopAutoLoop needs that reference to reach the attached children.
        releaseHolders()
        this.recyclerView = null
        inflater = null
        loadedBannerIds.clear()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val inflater = inflater ?: LayoutInflater.from(parent.context).also {
            inflater = it
        }
        // View type 2 comes from getItemViewType for banners where isTypeTwo() holds; any other
        // value gets the image layout.
        val viewHolder = if (2 == viewType) {
            val view = inflater.inflate(
                R.layout.talnenix_vip__item_vip_sub_video_banner,
                parent, false
            )
            BannerVideoHolder(
                this, view,
                bannerType,
                0,
                recyclerView,
                -1
            )
        } else {
            val view = inflater.inflate(
                R.layout.talnenix_vip__item_vip_sub_image_banner,
                parent, false
            )
            LanveBexBannerViewHolder(
                this, view,
                bannerType,
                0,
                recyclerView,
                -1
            )
        }
        holderSet.items.add(viewHolder)
        // One listener instance serves all items; the item view tag set in onBindViewHolder
        // carries the bound banner.
        viewHolder.itemView.setOnClickListener(onClickListener)
        return viewHolder
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder as LanveBexBannerViewHolder
        val dataSet = dataSet
        // getItemCount reports positions only when dataSet has items, so the modulo wraps into
        // range: with 3 banners, position 7 binds banner 1.
        val bannerItem = dataSet.getOrNull(position % dataSet.size)
        // A missing banner leaves the holder as it was.
        bannerItem ?: return
        SSLog.d("LanveBexBannerViewHolder", "bindViewHolder")
        // onViewAttachedToWindow and bindFromTag read this tag back later, so it has to be set
        // before the holder attaches.
        holder.itemView?.setTag(R.id.talnenix_vip__item_data_tag, bannerItem)
        holder.bindCover(bannerItem.coverUri, bannerItem.pageCover)
        if (bannerItem.tab_button_text.isNullOrEmpty()) {
            holder.tryButton.visibility = View.GONE
        } else {
            holder.tryButton.visibility = View.VISIBLE
            holder.tryButton.text = bannerItem.tab_button_text
        }
        holder.titleView.text = bannerItem.banner_title
        updateBindHolderSize(holder)
    }

    /**
     * Keeps the holder's layout in step with the list. For banner type 1 it copies the
     * RecyclerView's fixed height onto the rounded frame and sets the cover's bottom margin from
     * whether this banner may auto-scroll. Each value is written only when it differs, to avoid
     * extra layout passes.
     */
    fun updateBindHolderSize(holder: LanveBexBannerViewHolder) {
        if (holder.bannerType == 1) {
            // A non-positive height, such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), skips the
            // resize.
            holder.recyclerView?.layoutParams?.height?.takeIf { it > 0 }?.let { viewHeight ->
                val view = holder.itemView.findViewById<RoundedFrameLayout>(R.id.talnenix_vip__ttv_banner_layout)!!
                val expectedHeight = viewHeight
                if (view.layoutParams.height != expectedHeight) {
                    view.layoutParams.height = expectedHeight
                    view.requestLayout()
                }
            }
        }

        // With fewer than two banners this is false whatever the provider says, so a single banner
        // gets the 20dp margin.
        val shouldAutoScroll = dataSet.size > 1 && loopEnabledProvider(holder.bindingAdapterPosition)
        val coverView = holder.coverView
        if (holder.bannerType == 1) {
            val lp = coverView.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                // 可自动轮播时使用更大的底部边距
                val expectedBottomMargin = dpToPx(if (shouldAutoScroll) 40 else 20)
                if (lp.bottomMargin != expectedBottomMargin) {
                    lp.bottomMargin = expectedBottomMargin
                    // Reassigning layoutParams requests a new layout; changing the field alone
                    // would not.
                    coverView.layoutParams = lp
                }
            }
        }
    }

    /**
     * Each attach refreshes the size and rebinds from the tag, where a video holder may create and
     * prepare its player. It then reports the banner to the callback.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        holder as LanveBexBannerViewHolder
        updateBindHolderSize(holder)
        holder.bindFromTag()
        val bannerItem = holder.itemView?.getTag(R.id.talnenix_vip__item_data_tag) as? LanveBexBanner
        bannerItem ?: return
        indexOfItem(bannerItem)
        callback.bindItem(bannerItem)
    }

    /**
     * Two or more banners give LOOP_MAX_COUNT positions, so the list can be scrolled a very long
     * way in either direction. Zero or one banner gives the real size.
     */
    override fun getItemCount(): Int {
        return if (hasMultipleItems()) {
            LOOP_MAX_COUNT
        } else {
            dataSet.size
        }
    }

    /**
     * Returns 2 for banners where isTypeTwo() holds and 1 otherwise, matching the layouts chosen
     * in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return dataSet.getOrNull(position % dataSet.size)?.let { bannerItem ->
            if (bannerItem.isTypeTwo()) {
                2
            } else {
                1
            }
        } ?: 1
    }

    /**
     * Linear search by equals. Returns the first matching index, or -1 for a null or absent
     * banner.
     */
    fun indexOfItem(bannerItem: LanveBexBanner?): Int {
        bannerItem ?: return -1
        dataSet.forEachIndexed { index, subBanner ->
            if (subBanner == bannerItem) {
                return index
            }
        }
        return -1
    }

    /**
     * Picks a position near the middle that maps to banner 0. Half of 2147483646 is 1073741823:
     * with 3 banners the remainder is 0, so that value is used, while with 4 banners the remainder
     * 3 lowers it to 1073741820. With fewer than two banners the result is 0.
     */
    fun computeStartPosition(): Int {
        if (hasMultipleItems()) {
            val internal = itemCount / 2
            val result = internal - internal % dataSet.size
            return maxOf(0, result)
        }
        return 0
    }

    fun hasMultipleItems(): Boolean {
        return dataSet.size >= 2
    }

    /**
     * Without taskItem, the holder recorded by VisibleChildFinder over all attached children is
     * used. If no banner holder is found, nothing starts, but stopTask still runs on the other
     * holders.
     */
    fun startAutoLoop(
        taskItem: ViewHolder?
    ) {
        SSLog.d("LanveBexBannerAdapter", "startAutomaticLoopTask")
        // 未指定时，从当前子 View 中查找要启动的 holder
        val holder = taskItem ?: recyclerView?.let {
            val rect = Rect()
            val maxVisibleWidth = Ref.IntRef()
            val maxVisibleHeight = Ref.IntRef()
            val visibleHolder = Ref.ObjectRef<ViewHolder?>()
            // The finder fills rect, both size refs and visibleHolder as it is called for each
            // child; only visibleHolder.element is read afterwards.
            val finder = VisibleChildFinder(rect, maxVisibleWidth, maxVisibleHeight, visibleHolder, it)
            for (index in 0 until it.childCount) {
                val child = it.getChildAt(index)
                if (child != null) {
                    finder.invoke(child)
                }
            }
            visibleHolder.element
        }
        (holder as? LanveBexBannerViewHolder)?.startTask()
        // The other attached holders stop their loops, so only one runs at a time.
        recyclerView?.let { rv ->
            rv.visitChildren { child ->
                (rv.getChildViewHolder(child) as? LanveBexBannerViewHolder)?.takeIf { it !== holder }?.stopTask()
            }
        }
    }

    fun notifyHolderBound(holder: LanveBexBannerViewHolder) {
        // The holder's timer ran out: the controller advances one item, only while the list loops.
        if (hasMultipleItems()) {
            callback.refresh()
        }
    }

    /**
     * Pauses every attached banner holder. visible goes straight to pauseTask, where for video
     * holders true also pauses playback.
     */
    fun stopAutoLoop(visible: Boolean) {
        SSLog.d("LanveBexBannerAdapter", "stopAutomaticLoopTask")
        recyclerView?.let { rv ->
            rv.visitChildren { child ->
                (rv.getChildViewHolder(child) as? LanveBexBannerViewHolder)?.pauseTask(visible)
            }
        }
    }

    fun releaseHolders() {
        stopAutoLoop(true)
        val release: (LanveBexBannerViewHolder) -> Unit = { it.unbindFromWindow() }
        // Iterating a copy keeps the loop independent of any change unbindFromWindow makes to
        // holderSet.
        for (item in holderSet.items.toList()) {
            release.invoke(item)
        }
        holderSet.items.clear()
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        holder as LanveBexBannerViewHolder
        holder.unbindFromWindow()
    }

    override fun onViewRecycled(holder: ViewHolder) {
        holder as LanveBexBannerViewHolder
        // Detach and recycle both unbind, so a holder can be unbound twice; the video holder's
        // releasePlayer returns early once its player is already null.
        holder.unbindFromWindow()
        super.onViewRecycled(holder)
    }

}
