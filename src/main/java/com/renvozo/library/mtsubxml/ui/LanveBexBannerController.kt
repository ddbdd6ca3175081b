/*
 * Drives a horizontally scrolling, snapping banner list inside the VIP window, including its
 * indicator, optional header row and the top margins of nearby views. The constructor attaches the
 * scroll listener and snap helper and sets margins; the companion updateBannerView then builds the
 * BannerAdapter and a CenterLayoutManagerWithInitPosition for the first list. Later lists go
 * through onBannersChanged, which repositions when the banner ids are unchanged and resets the
 * data otherwise. Both paths end in a one-shot global layout listener stored in layoutListener,
 * which binds the widest visible holder, starts the auto loop and syncs the indicator. The adapter
 * calls back through the BannerListener methods, and release() undoes all of this.
 */
package com.renvozo.library.mtsubxml.ui

import app.pricing.addGlobalLayoutListener
import app.pricing.removeGlobalLayoutListener
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.util.DensityUtils as DisplayUtils
import com.bumptech.glide.Glide
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.TalneNixWindowConfig
import com.renvozo.library.mtsubxml.VipWindowCallback
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManagerWithInitPosition
import com.renvozo.library.mtsubxml.ui.banner.BannerAdapter
import com.renvozo.library.mtsubxml.ui.banner.BannerIndicator
import com.renvozo.library.mtsubxml.ui.banner.BannerListener
import com.renvozo.library.mtsubxml.ui.banner.LanveBexBannerViewHolder
import com.renvozo.library.mtsubxml.widget.findWidestChildPosition
import com.renvozo.library.mtsubxml.widget.findWidestChildViewHolder

class LanveBexBannerController(
    private val recyclerView: RecyclerView,
    internal val activity: FragmentActivity,
    private val container: LinearLayout?,
    internal val windowCallback: VipWindowCallback?,
    internal val pointArgs: TalneNixWindowConfig.PointArgs,
    private val indicator: BannerIndicator? = null,
    private val bannerStyle: Int = 1,
    private val headerView: LinearLayoutCompat? = null,
    private val initialPosition: Int = -1,
    private val hasTitleBar: Boolean = false
) : BannerListener {
    /**
     * Banner ids joined with "|"; onBannersChanged compares against it to tell a repeated list
     * from a new one.
     */
    private var bannerKey: String? = null
    internal var adapter: BannerAdapter? = null
    internal val bannerView: RecyclerView get() = recyclerView
    private val scrollListener = OnLanveBexBannerScrollListener(this)
    /**
     * Holds whichever global layout listener is pending, from updateBannerView or
     * scheduleLayoutAfterGlobalLayout, so it can be replaced or removed in release().
     */
    internal var layoutListener: android.view.ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Container top margin computed in init; updateBannerView adds 58dp to it when a header icon
     * is shown.
     */
    private var topMargin = 0

    init {
        recyclerView.addOnScrollListener(scrollListener)
        // style 2 snaps with a fixed horizontal offset
        if (bannerStyle == 2) {
            // The extra 24dp in the snap distance matches the 24dp scrollOffset that
            // updateBannerView gives the layout manager for style 2.
            OffsetLinearSnapHelper(DisplayUtils.dpToPx(24)).attachToRecyclerView(recyclerView)
        } else {
            LinearSnapHelper().attachToRecyclerView(recyclerView)
        }

        if (container != null) {
            recyclerView.addItemDecoration(
                SpacingDecoration(
                    DisplayUtils.dpToPxFloat(16f),
                    DisplayUtils.dpToPxFloat(8f),
                    false,
                    false
                )
            )
            // The margin is only applied when the container sits directly in a ConstraintLayout;
            // other parent types leave layout untouched.
            val layoutParams = container.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                // The margin grows with screen width minus 32dp, plus 88dp, and a title bar adds
                // another 58dp.
                topMargin = (0.50145775f * (recyclerView.resources.displayMetrics.widthPixels - DisplayUtils.dpToPx(32))).toInt() + DisplayUtils.dpToPx(88)
                if (hasTitleBar) {
                    topMargin += DisplayUtils.dpToPx(58)
                }
                layoutParams.topMargin = topMargin
                if (hasTitleBar) {
                    (recyclerView.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                        // Inside run this sets the RecyclerView's own top margin, not the
                        // controller field, to 72 + 42 + 12 = 126dp.
                        topMargin = DisplayUtils.dpToPx(72) + DisplayUtils.dpToPx(42) + DisplayUtils.dpToPx(12)
                    }
                }
            }
        }
        // This block runs after the one above, so on this channel its 22dp base replaces the 88dp
        // margin already set.
        if (RuntimeInfo.isGoogleSubChannel) {
            if (container != null) {
                val layoutParams = container.layoutParams
                if (layoutParams is ConstraintLayout.LayoutParams) {
                    topMargin = (0.50145775f * (recyclerView.resources.displayMetrics.widthPixels - DisplayUtils.dpToPx(32))).toInt() + DisplayUtils.dpToPx(22)
                    if (hasTitleBar) {
                        topMargin += DisplayUtils.dpToPx(58)
                    }
                    layoutParams.topMargin = topMargin
                }
            }
            if (hasTitleBar) {
                (recyclerView.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                    topMargin = DisplayUtils.dpToPx(72) + DisplayUtils.dpToPx(42) + DisplayUtils.dpToPx(12)
                }
            }
        }
    }

    override fun getFragmentHost(): FragmentActivity {
        return this.activity
    }

    override fun bindItem(item: LanveBexBanner) {
        // The type and entrance keys go in first, so a customParams entry with the same key
        // overwrites them.
        val pointMap = HashMap<String, String>(pointArgs.customParams.size).apply {
            put("type", "${item.type}")
            put("entrance", "${pointArgs.source}")
            putAll(pointArgs.customParams)
        }
        StatisticsUtils.vipCommonDialogEvent(
            eventId = "vip_halfwindow_banner_exp",
            customParams = pointMap + ("dialog_id" to item.bannerId.toString())
        )
        // Keeps the indicator in step with whichever item is now widest on screen.
        updateIndicator()
    }

    /**
     * Advances one item only when neither scroll flag is set and there is more than one item, so a
     * running auto scroll or drag is never interrupted.
     */
    override fun refresh() {
        val autoNextEnabled = scrollListener.autoNextEnabled
        val onUserDragStart = scrollListener.onUserDragStart
        if (!autoNextEnabled.get() && !onUserDragStart.get()) {
            val adapter = adapter
            if (adapter != null && adapter.hasMultipleItems()) {
                val position = recyclerView.findWidestChildPosition()
                val targetPosition = position + 1
                // Setting the flag before scrolling makes later refresh calls do nothing until the
                // flag is cleared again.
                onUserDragStart.set(true)
                recyclerView.smoothScrollToPosition(targetPosition)
            }
        }
    }

    /**
     * Sends the click event with the same parameters as the exposure event, then forwards the
     * banner's scheme to the window callback for navigation.
     */
    override fun unbindItem(item: LanveBexBanner) {
        val pointMap = HashMap<String, String>(pointArgs.customParams.size).apply {
            put("type", "${item.type}")
            put("entrance", "${pointArgs.source}")
            putAll(pointArgs.customParams)
        }
        StatisticsUtils.vipCommonDialogEvent(
            eventId = "vip_halfwindow_banner_click",
            customParams = pointMap + ("dialog_id" to item.bannerId.toString())
        )
        windowCallback?.onSkipToUrl("${item.scheme}")
    }

    /**
     * Adapter positions can run past the data size while looping, so the index is reduced modulo
     * the banner count. With 3 banners, position 7 gives 1; it returns -1 with no adapter, no
     * visible child or no data.
     */
    fun getCurrentBannerIndex(): Int {
        val position = recyclerView.findWidestChildPosition()
        val adapter = adapter
        if (adapter != null) {
            val banners = adapter.dataSet
            if (position != -1) {
                if (banners.size > 0) {
                    return position % banners.size
                }
            }
        }
        return -1
    }


    /**
     * Clears the adapter holders, listeners, adapter, layout manager and bannerKey, so the next
     * list is treated as new.
     */
    fun release() {
        adapter?.releaseHolders()
        recyclerView.run {
            removeOnScrollListener(scrollListener)
            this.removeGlobalLayoutListener(layoutListener)
            layoutListener = null
            this.adapter = null
            this.layoutManager = null
            this@LanveBexBannerController.adapter = null
            this@LanveBexBannerController.bannerKey = null
        }
    }

    fun onPause() {
        adapter?.run {
            SSLog.d("LanveBexBannerAdapter", "onPause")
            stopAutoLoop(true)
        }
    }

    fun onResume() {
        adapter?.run {
            SSLog.d("LanveBexBannerAdapter", "onResume")
            startAutoLoop(null)
        }
    }

    /**
     * Does nothing on empty lists or a finishing activity, so the current banners stay on screen.
     */
    fun onBannersChanged(lastLogoutMarketingId: Int?, banners: List<LanveBexBanner>) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (banners.isEmpty()) return
        val newBannerKey = banners.joinToString("|") { it.bannerId.toString() }
        if (newBannerKey == bannerKey) {
            //禁止RecyclerView的动画，防止刷新时的闪烁现象
            recyclerView.itemAnimator = null
            if (lastLogoutMarketingId != null) {
                // Clamps an out-of-range index, so 5 with 3 banners becomes 2, and -1 becomes 0.
                val safeMarketingId = lastLogoutMarketingId.coerceIn(0, banners.lastIndex)
                val adapter = adapter
                val itemCount = banners.size
                val pos = adapter?.run {
                    if (hasMultipleItems()) {
                        // With several items the adapter's start position is added so the target
                        // stays inside the looping range.
                        computeStartPosition() + safeMarketingId
                    } else {
                        safeMarketingId.coerceIn(0, itemCount - 1)
                    }
                } ?: 0
                val layoutManager = recyclerView.layoutManager as? CenterLayoutManagerWithInitPosition
                if (layoutManager != null) {
                    // The item width is the screen width minus 26dp when a container exists. If
                    // 26dp is 78px on a 1080px screen, the item is 1002px and centerOffset is
                    // (1080 - 1002) / 2 = 39px.
                    val paddingDp = if (container != null) DisplayUtils.dpToPx(26f) else DisplayUtils.dpToPx(0f)
                    val itemWidth = recyclerView.resources.displayMetrics.widthPixels - paddingDp
                    val centerOffset = ((recyclerView.resources.displayMetrics.widthPixels - itemWidth) / 2f).toInt()
                    layoutManager.pendingOffset = centerOffset
                    layoutManager.initPosition = pos
                    // The layout manager reads pendingOffset and initPosition when it lays out, so
                    // requestLayout makes the new position take effect.
                    recyclerView.requestLayout()
                }
                indicator?.currentPosition = safeMarketingId
            }
            scheduleLayoutAfterGlobalLayout()
            return
        }
        // The key is stored before the adapter gets its data, so a repeat call with the same ids
        // takes the reposition-only path above.
        bannerKey = newBannerKey
        banners.forEach { banner ->
            if (!banner.coverUri.isNullOrEmpty()) { // 只预加载非空的图片
                // Preloads every non-empty cover into Glide's cache so items show their images
                // sooner when bound.
                Glide.with(activity)
                    .load(banner.coverUri)
                    .preload()
            }
        }
        adapter?.setDataSet(banners)
        val safeMarketingId = lastLogoutMarketingId?.coerceIn(0, banners.lastIndex)
        // Without a saved index the list starts at the adapter's default start position rather
        // than at item 0.
        val pos = if (safeMarketingId == null) {
            adapter?.computeStartPosition() ?: 0
        } else {
            val itemCount = banners.size
            adapter?.run {
                if (hasMultipleItems()) {
                    computeStartPosition() + safeMarketingId
                } else {
                    safeMarketingId.coerceIn(0, itemCount - 1)
                }
            } ?: 0
        }
        val layoutManager = recyclerView.layoutManager as? CenterLayoutManagerWithInitPosition
        if (layoutManager != null) {
            val paddingDp = if (container != null) DisplayUtils.dpToPx(26f) else DisplayUtils.dpToPx(0f)
            val itemWidth = recyclerView.resources.displayMetrics.widthPixels - paddingDp
            val centerOffset = ((recyclerView.resources.displayMetrics.widthPixels - itemWidth) / 2f).toInt()
            layoutManager.pendingOffset = centerOffset
            layoutManager.initPosition = pos
            recyclerView.requestLayout()
        }
        // The indicator is only moved here when an index was given; otherwise the global layout
        // listener sets it later.
        if (safeMarketingId != null) {
            indicator?.currentPosition = safeMarketingId
        }
        scheduleLayoutAfterGlobalLayout()
    }

    /**
     * Runs once after the next layout, when child views exist, so the widest child can be found
     * and bound.
     */
    private fun scheduleLayoutAfterGlobalLayout() {
        if (activity.isFinishing || activity.isDestroyed) return
        // Removes the previous pending listener first, so rapid updates leave only one pending.
        if (layoutListener != null) recyclerView.removeGlobalLayoutListener(layoutListener)
        layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                recyclerView
                    .also { it.removeGlobalLayoutListener(this) }
                    .run {
                        layoutListener = null
                        // The activity can finish between scheduling and layout, so the check is
                        // repeated here.
                        if (activity.isFinishing || activity.isDestroyed) return
                        // 先禁止RecyclerView的动画，防止刷新时的闪烁现象
                        itemAnimator = null
                        val view = findWidestChildViewHolder() as? LanveBexBannerViewHolder
                        view?.bindFromTag()
                        // Restarts auto looping from the bound holder, or with null when the
                        // widest child is not a LanveBexBannerViewHolder.
                        this@LanveBexBannerController.adapter?.startAutoLoop(view)
                        updateIndicator()
                    }
            }
        }
        recyclerView.addGlobalLayoutListener(layoutListener)
        recyclerView.requestLayout()
    }

    internal fun updateIndicator() {
        val position = recyclerView.findWidestChildPosition()
        // Returns early with no adapter, and leaves the indicator unchanged when no child is
        // visible or the data is empty.
        val indicatorIndex = adapter?.run {
            if (position == -1 || dataSet.isEmpty()) {
                -1
            } else {
                position % dataSet.size
            }
        } ?: return
        if (indicatorIndex != -1) {
            indicator?.currentPosition = indicatorIndex
        }
    }

    /**
     * Adds a fixed pixel offset to the horizontal snap distance, so items settle shifted by that
     * amount instead of centred exactly.
     */
    class OffsetLinearSnapHelper(private val offset: Int) : LinearSnapHelper() {
        override fun calculateDistanceToFinalSnap(
            layoutManager: RecyclerView.LayoutManager,
            targetView: View
        ): IntArray {
            val distances = super.calculateDistanceToFinalSnap(layoutManager, targetView)!!
            distances[0] += offset
            return distances
        }
    }

    companion object {
        /**
         * Sets up the header row, the margins and the adapter with its layout manager for one
         * banner list. Empty lists hide the RecyclerView and only move the container.
         */
        fun updateBannerView(
            presenter: LanveBexBannerController,
            banners: List<LanveBexBanner>,
            source: Int = 0,
            type: Int = 0,
            topBannerPosition: GetMarketingModule.TopBannerPosition? = null
        ) {
            val recyclerView = presenter.recyclerView
            val container = presenter.container
            val headerView = presenter.headerView
            val initialPosition = presenter.initialPosition
            val activity = presenter.activity
            if (activity.isFinishing || activity.isDestroyed) return

            // A non-null title icon URL is the only condition that shows the header; otherwise it
            // is hidden.
            if (topBannerPosition?.title_icon_url != null) {
                headerView?.visibility = View.VISIBLE
                headerView?.apply {
                    Glide.with(this)
                        .load(topBannerPosition.title_icon_url)
                        .into(this.findViewById<ImageView>(R.id.talnenix_vip__iv_vip_sub_icon)!!)

                    findViewById<TextView>(R.id.talnenix_vip__tv_vip_sub_banner_desc)!!.text =
                        topBannerPosition.position_title
                    // Titles longer than 20 characters are drawn at 11sp so they fit the header.
                    if (topBannerPosition.position_title.length > 20) {
                        findViewById<TextView>(R.id.talnenix_vip__tv_vip_sub_banner_desc)!!.textSize =
                            11f
                    }
                }
                headerView?.setOnClickListener(
                    UsedBenefitsClickListener(
                        presenter,
                        topBannerPosition
                    )
                )
                if (RuntimeInfo.isGoogleSubChannel) {
                    headerView?.run {
                        this.layoutParams.let {
                            if (it is ConstraintLayout.LayoutParams) {
                                it.bottomMargin = DisplayUtils.dpToPx(0)
                            }
                        }
                    }
                }
            } else {
                headerView?.visibility = View.GONE
            }
            // The base margin is 58dp with a title bar and 0 without; it is only used in the
            // empty-list branch.
            var topMargin = if (presenter.hasTitleBar) {
                DisplayUtils.dpToPx(58)
            } else {
                0
            }
            if (banners.isNotEmpty()) {
                recyclerView.visibility = View.VISIBLE
                if (topBannerPosition?.title_icon_url != null) {
                    (container?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                        this.topMargin = presenter.topMargin + DisplayUtils.dpToPx(58)
                    }
                }
                // A single banner leaves the indicator taking space but invisible, so the layout
                // does not shift.
                if (banners.size == 1) {
                    presenter.indicator?.visibility = View.INVISIBLE
                }
                // Registered before the adapter is attached, so the first layout pass after
                // attaching reaches it.
                BannerLayoutListener(recyclerView, presenter).also {
                    presenter.layoutListener = it
                    recyclerView.addGlobalLayoutListener(it)
                }

                BannerAdapter(presenter, source, type, initialPosition).apply {
                    // Auto looping is enabled only when no indicator was supplied; the item
                    // position is ignored.
                    this.loopEnabledProvider = { _: Int ->
                        presenter.indicator == null
                    }

                    presenter.adapter = this.apply {
                        setDataSet(banners)
                    }

                    if (container == null) {
                        val itemWidth = recyclerView.resources.displayMetrics.widthPixels - DisplayUtils.dpToPx(0f)
                        val centerOffset = ((recyclerView.resources.displayMetrics.widthPixels - itemWidth) / 2f).toInt()
                        val pos = computeStartPosition()
                        // 使用自定义LayoutManager支持居中和初始位置
                        recyclerView.layoutManager = CenterLayoutManagerWithInitPosition(recyclerView.context).apply {
                            pendingOffset = centerOffset
                            initPosition = pos
                            // Scroll speed is inversely proportional to item width: a 1000px item
                            // gives 1, a 500px item gives 2.
                            scrollSpeed = 1000f / itemWidth
                            if (presenter.bannerStyle == 2) {
                                scrollOffset = DisplayUtils.dpToPx(24)
                            }
                        }
                    } else {
                        val pad = DisplayUtils.dpToPx(26f)
                        val itemWidth = recyclerView.resources.displayMetrics.widthPixels - pad
                        val centerOffset = ((recyclerView.resources.displayMetrics.widthPixels - itemWidth) / 2f).toInt()
                        val pos = computeStartPosition()
                        // 使用自定义LayoutManager支持居中和初始位置
                        recyclerView.layoutManager = CenterLayoutManagerWithInitPosition(recyclerView.context).apply {
                            pendingOffset = centerOffset
                            initPosition = pos
                            scrollSpeed = 1000f / itemWidth
                        }
                    }
                    // Attaching the adapter starts layout with the initPosition and pendingOffset
                    // set just above.
                    recyclerView.adapter = this
                    //保存bannnerkey
                    presenter.bannerKey = banners.joinToString("|") { it.bannerId.toString() }
                }
            } else {
                (container?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                    if (topBannerPosition?.title_icon_url != null) {
                        // In the empty case the margin is the title bar share, plus 56dp when a
                        // header is shown, plus 20dp on the subscription channel or 72dp
                        // elsewhere. With a title bar and header off that channel, that is 58 + 56
                        // + 72 = 186dp.
                        topMargin += DisplayUtils.dpToPx(56)
                    }
                    this.topMargin = topMargin + if (RuntimeInfo.isGoogleSubChannel) {
                        DisplayUtils.dpToPx(20)
                    } else {
                        DisplayUtils.dpToPx(72)
                    }
                }
                recyclerView.visibility = View.GONE
            }
        }
    }

}
