package com.renvozo.library.mtsubxml.ui.banner

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.text.M1_2
import androidx.compose.material3.pulltorefresh.c_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.renvozo.library.account.activity.login.LoginClickListener
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.widget.RoundedFrameLayout
import kotlin.jvm.internal.Ref
import pricing.dpToPx
import app.recycler.VisibleChildFinder
import recycler.traverse

/**
 * With two or more banners the list reports this many items. Each position maps back to a banner
 * by position % dataList.size.
 */
private const val LOOP_MAX_COUNT = Int.MAX_VALUE - 1

class BannerAdapter(
    val listener: BannerListener,
    val itemWidth: Int,
    val itemHeight: Int,
    val itemMargin: Int
) : RecyclerView.Adapter<ViewHolder>() {

    var recyclerView: RecyclerView? = null
    var inflater: LayoutInflater? = null
    val dataList: ArrayList<LanveBexBanner> = ArrayList()
    val onClickListener = LoginClickListener(this, 1)
    val loadedBannerIds = LinkedHashSet<String>()
    val holderSet = HolderSet<LanveBexBannerViewHolder>()
    var autoScrollEnabledProvider: () -> Boolean = M1_2(1)

    fun notifyDataJustChanged(dataSet: List<LanveBexBanner>) {
        // Lists compare by content, so data is copied only when it differs. notifyDataSetChanged
        // still runs every time.
        if (dataSet != dataList) {
            dataList.clear()
            dataList.addAll(dataSet)
        }
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Must run before recyclerView is cleared, because stopping the loops traverses the
        // RecyclerView.
        clearAllHolder()
        this.recyclerView = null
        inflater = null
        loadedBannerIds.clear()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // The inflater is created once from the first parent and dropped on detach.
        val inflater = inflater ?: LayoutInflater.from(parent.context).also {
            inflater = it
        }
        val viewHolder = if (2 == viewType) {
            val view = inflater.inflate(
                R.layout.talnenix_vip__item_vip_sub_video_banner,
                parent, false
            )
            BannerVideoHolder(
                this, view,
                itemWidth,
                itemHeight,
                recyclerView,
                itemMargin
            )
        } else {
            val view = inflater.inflate(
                R.layout.talnenix_vip__item_vip_sub_image_banner,
                parent, false
            )
            LanveBexBannerViewHolder(
                this, view,
                itemWidth,
                itemHeight,
                recyclerView,
                itemMargin
            )
        }
        // Every created holder is recorded, so clearAllHolder can release holders that are not
        // attached.
        holderSet.items.add(viewHolder)
        viewHolder.itemView.setOnClickListener(onClickListener)
        return viewHolder
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder as LanveBexBannerViewHolder
        val dataList = dataList
        // For example, position 7 with 3 banners binds index 1. Items are bound only when
        // itemCount is above 0, so the list is not empty here.
        val bannerItem = dataList.getOrNull(position % dataList.size)
        bannerItem ?: return
        SSLog.d("LanveBexBannerViewHolder", "bindViewHolder")
        holder.itemView?.setTag(R.id.talnenix_vip__item_data_tag, bannerItem)
        holder.bindCover(bannerItem.coverUri, bannerItem.pageCover)
        if (bannerItem.tabButtonText.isNullOrEmpty()) {
            holder.tvBannerTryBtn.visibility = View.GONE
        } else {
            holder.tvBannerTryBtn.text = bannerItem.tabButtonText
        }
        holder.ttvBannerTitle.text = bannerItem.bannerTitle
        updateBindHolderSize(holder)
    }

    fun updateBindHolderSize(holder: LanveBexBannerViewHolder) {
        if (holder.bannerType == 1) {
            // Matches the banner layout to the RecyclerView's explicit height. Non-positive
            // heights such as match or wrap are skipped.
            holder.recyclerView?.layoutParams?.height?.takeIf { it > 0 }?.let { viewHeight ->
                val view = holder.itemView.findViewById<RoundedFrameLayout>(R.id.talnenix_vip__ttv_banner_layout)
                val expectedHeight = viewHeight
                if (view.layoutParams.height != expectedHeight) {
                    view.layoutParams.height = expectedHeight
                    view.requestLayout()
                }
            }
        }

        // Auto scroll needs more than one banner and the provider's approval.
        val shouldAutoScroll = dataList.size > 1 && autoScrollEnabledProvider.invoke()
        val coverView = holder.coverView
        if (holder.bannerType == 1) {
            val lp = coverView.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                // 可自动轮播时使用更大的底部边距
                val expectedBottomMargin = dpToPx(if (shouldAutoScroll) 40 else 20)
                // Layout params are reassigned only when the margin changes, which avoids extra
                // layout passes.
                if (lp.bottomMargin != expectedBottomMargin) {
                    lp.bottomMargin = expectedBottomMargin
                    coverView.layoutParams = lp
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        holder as LanveBexBannerViewHolder
        updateBindHolderSize(holder)
        holder.bindFromTag()
        // This is the tag set in onBindViewHolder. An unbound holder has none and stops here.
        val bannerItem = holder.itemView?.getTag(R.id.talnenix_vip__item_data_tag) as? LanveBexBanner
        bannerItem ?: return
        indexOfItem(bannerItem)
        listener.bindItem(bannerItem)
    }

    override fun getItemCount(): Int {
        // A single banner does not loop. Only two or more banners get the large count.
        return if (hasAnyData()) {
            LOOP_MAX_COUNT
        } else {
            dataList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return dataList.getOrNull(position % dataList.size)?.let { bannerItem ->
            if (bannerItem.isTypeTwo) {
                2
            } else {
                1
            }
        } ?: 1
    }

    fun indexOfItem(bannerItem: LanveBexBanner?): Int {
        bannerItem ?: return -1
        dataList.forEachIndexed { index, subBanner ->
            if (subBanner == bannerItem) {
                return index
            }
        }
        return -1
    }

    fun computePosition(): Int {
        if (hasAnyData()) {
            // Starts at the middle, aligned down to a multiple of the data size, so it maps to
            // index 0. For example, 2 banners give 2147483646 / 2 = 1073741823, which aligns to
            // 1073741822.
            val internal = itemCount / 2
            val result = internal - internal % dataList.size
            return maxOf(0, result)
        }
        return 0
    }

    fun hasAnyData(): Boolean {
        return dataList.size >= 2
    }

    fun startAutomaticScroll(
        taskItem: ViewHolder?
    ) {
        SSLog.d("LanveBexBannerAdapter", "startAutomaticLoopTask")
        // 未指定时，从当前子 View 中查找要启动的 holder
        val holder = taskItem ?: recyclerView?.let {
            val rect = Rect()
            val maxVisibleWidth = Ref.IntRef()
            val maxVisibleHeight = Ref.IntRef()
            val visibleHolder = Ref.ObjectRef<ViewHolder?>()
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
        recyclerView?.traverse(StartLoopVisitor(holder))
    }

    fun notifyHolderUpdate(holder: LanveBexBannerViewHolder) {
        // Clicks are forbidden only while the list loops.
        if (hasAnyData()) {
            listener.forbidClick()
        }
    }

    fun travelAutomaticScroll(visible: Boolean) {
        SSLog.d("LanveBexBannerAdapter", "stopAutomaticLoopTask")
        recyclerView?.traverse(StopLoopVisitor(visible))
    }

    fun clearAllHolder() {
        // Loops are stopped before the holders are released.
        travelAutomaticScroll(true)
        val release = c_2(1)
        // A snapshot is iterated, so releasing a holder cannot disturb the loop over the set.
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
        // Both detach and recycle call unbindFromWindow, so it may run twice for one holder.
        holder.unbindFromWindow()
        super.onViewRecycled(holder)
    }

}
