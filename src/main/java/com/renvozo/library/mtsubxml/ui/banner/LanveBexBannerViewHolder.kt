/*
 * Binds one banner item in a RecyclerView. The constructor sizes and rounds the banner container
 * according to bannerType, bindCover (called directly or through bindFromTag) loads the cover
 * through Glide, and unbindFromWindow tears the item down. A Pair of (url, loaded flag), stored as
 * a view tag on coverShowView, lets a rebind with the same url skip reloading while the current
 * drawable is still usable. Auto-scrolling is a single runnable posted to a main-looper Handler,
 * and the AtomicBoolean taskRunning records whether it is pending so that startTask never posts it
 * twice.
 */
package com.renvozo.library.mtsubxml.ui.banner

import app.pricing.showView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.widget.TalneNixGradientBackgroundLayout
import com.renvozo.library.mtsubxml.widget.RoundedFrameLayout
import com.renvozo.library.mtsubxml.widget.RoundedPreDrawAction
import com.renvozo.library.mtsubxml.util.DensityUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @param bannerType 富样式 0 富样式轮播，1 富样式大banner 2 小banner
 */
open class LanveBexBannerViewHolder(
    @JvmField internal val callback: BannerAdapter,
    itemView: View,
    internal val bannerType: Int,
    allViewHeight: Int,
    internal val recyclerView: RecyclerView?,
    @DrawableRes
    private val placeholderRes: Int
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Kotlin runs this block before the property initializers declared below it, so
     * initLayoutParams may rely only on itemView and the constructor properties; coverShowView,
     * handler and the other fields are still unset at this point.
     */
    init {
        initLayoutParams(allViewHeight)
    }

    /**
     * 观察封面显示区域
     */
    internal val coverShowView: ImageView = itemView.findViewById<ImageView>(R.id.talnenix_vip__iv_banner_cover_show)!!

    /**
     * 试用按钮
     */
    internal val tryButton: TextView = itemView.findViewById<TextView>(R.id.talnenix_vip__tv_banner_try)!!

    /**
     * 文字标题
     */
    internal val titleView: TextView = itemView.findViewById<TextView>(R.id.talnenix_vip__tv_banner_title)!!

    /**
     * 封面显示区域
     */
    internal val coverView: ImageView = itemView.findViewById<ImageView>(R.id.talnenix_vip__iv_banner_cover)!!

    /**
     * 自动播放器 Handler
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 是否在运行中
     */
    @JvmField
    internal val taskRunning = AtomicBoolean(false)

    /**
     * 自动播放器
     */
    private val autoScrollTask = PendingPlayRunnable(this)

    /**
     * 更新封面
     */
    fun bindCover(backgroundUri: String?,pageCover:String?) {
        // A null or empty uri returns before anything is touched, so the type 1 pageCover load is
        // skipped too and the previous image and tag stay in place.
        SSLog.d("LanveBexBannerViewHolder", "bindCoverUI($backgroundUri)")
        if (backgroundUri.isNullOrEmpty()){
            return
        }
        // Only the large banner (type 1) also loads pageCover into coverView, and that load is
        // skipped when there is no fragment host.
        if (bannerType == 1){
            callback.callback.getFragmentHost()?.let { it1 ->
                Glide.with(it1).load(pageCover)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).let {
                        it.into(coverView)
                    }
            }
        }
        // The tag is read defensively: any value that is not a Pair of String and Boolean yields a
        // null url and loaded=false, which forces a fresh load.
        val tagCoverUrlAndLoaded = coverShowView.getTag(R.id.talnenix_vip__iv_banner_cover_show) as? Pair<*, *>
        val tagCoverUrl = tagCoverUrlAndLoaded?.first as? String
        val tagCoverLoaded = tagCoverUrlAndLoaded?.second as? Boolean ?: false

        // 原地复用的时候, 如果封面已经设置成功过了, 此处复用不进行二次加载, 有Tag对应着
        // - Tag 的封面 Url 和 Drawable 里面封面的 Url 需要对应起来
        // - 如果 Drawable 没设置, 那么就需要开始加载
        val isSameButLoadedDrawable = tagCoverLoaded && tagCoverUrl == backgroundUri && (coverShowView.drawable != null)
        // 尝试获取已经加载好的 或 默认 Drawable
        val loadedOrDefaultDrawable = coverShowView.drawable
        // A BitmapDrawable counts only while its bitmap exists and is not recycled, a GifDrawable never
        // counts, and any other drawable counts when non-null.
        val isDrawableAlreadyHaveValue = when (loadedOrDefaultDrawable) {
            is BitmapDrawable -> loadedOrDefaultDrawable.bitmap != null && loadedOrDefaultDrawable.let { it1 -> !it1.bitmap.isRecycled }
            is GifDrawable -> false
            else -> loadedOrDefaultDrawable != null
        }
        // There are three cases. If the url is the same, the tag says loaded and the drawable is
        // live and not a GIF, the method reports completion and returns. If the url is the same
        // but the drawable is a GIF or a missing or recycled bitmap, the drawable is cleared and
        // reloaded. If the url differs, a leftover GIF or dead bitmap is cleared, while any valid
        // drawable stays on the view.
        if (isSameButLoadedDrawable) {
            if (isDrawableAlreadyHaveValue) {
                // 此时通知加载完成
                onCoverLoadComplete2(true)
                return
            } else {
                // 此处是异常场景, 但若目标图没有值时 Drawable 有值, 那么就认为其需要重新加载
                coverShowView.setImageDrawable(null)
            }
        } else if (!isDrawableAlreadyHaveValue && loadedOrDefaultDrawable != null) {
            // 如果已经不需要, 但是 DrawableValue 的默认值还存在, 那么就移除其占位
            coverShowView.setImageDrawable(null)
        }
        SSLog.d("LanveBexBannerViewHolder", "onCoverLoadStart")
        // The cover view is made visible before the request starts, regardless of how the load
        // ends.
        showView(coverShowView)
        SSLog.d("LanveBexBannerViewHolder", "showLoading")

        // 重新启动封面加载, 首先确认是否已经存在值, 存在值的获取默认, 不存在值获取占位
        val loadedDrawable: Drawable? = when {
            // Bitmap and GifDrawable drawables are never reused as the placeholder; only other non-null
            // drawables are.
            loadedOrDefaultDrawable is BitmapDrawable -> null
            loadedOrDefaultDrawable is GifDrawable -> null
            loadedOrDefaultDrawable != null -> loadedOrDefaultDrawable
            else -> null
        }
        // 打上 Tag 方便复用的时候判断是不是同一个图
        coverShowView.setTag(R.id.talnenix_vip__iv_banner_cover_show, backgroundUri to false)

        // 定义目标
        Glide.with(callback.callback.getFragmentHost() ?: return).load(backgroundUri)
            .apply(
                RequestOptions()
                    // 设定圆角
                    .optionalTransform(GifDrawable::class.java, GifDrawableTransformation(RoundedCorners(DensityUtils.dp2px(2))))
                    // 设置占位 Drawable
                    // - 当之前加载过图时使用之前的图作为默认值, 否则不填充
                    .let { option -> loadedDrawable?.let { option.placeholder(it) } ?: option}
                    // 本地无值的情况下的默认值
                    // - 当无默认值时填充本地默认图, 否则关闭动画
                    .let { option ->
                        when {
                            loadedDrawable != null ->  option
                            // When no drawable is reused, a placeholderRes of -1 means no resource
                            // placeholder, and animation is disabled instead.
                            !(isSameButLoadedDrawable && isDrawableAlreadyHaveValue) && placeholderRes != -1 -> option.placeholder(placeholderRes)
                            else -> option.dontAnimate()
                        }
                    }
            )
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .listener(BannerCoverLoadListener(this@LanveBexBannerViewHolder, backgroundUri))
            .into(coverShowView)
            .clearOnDetach()
    }

    /**
     * 绑定刷新封面 在 Holder 内部的数据源更新的时候
     */
    open fun bindFromTag() {
        // Without a LanveBexBanner stored under the item data tag, this does nothing.
        val dataBean = itemView.getTag(R.id.talnenix_vip__item_data_tag) as? LanveBexBanner ?: return
        bindCover(dataBean.coverUri,pageCover = dataBean.pageCover)
    }

    /**
     * 关闭加载状态
     */
    open fun closeLoading() {
        // Only logs here; it is open, and both onCoverLoadComplete2 and unbindFromWindow call it.
        SSLog.d("LanveBexBannerViewHolder", "closeLoading")
    }

    /**
     * 构建具体的类型
     */
    fun initLayoutParams(allViewHeight: Int) {
        SSLog.d("LanveBexBannerViewHolder", "init layoutParams")
        // Sizes come from the screen's display metrics, not the parent's width, and a bannerType
        // outside 0..3 leaves the layout untouched.
        val bannerLayout = itemView.findViewById<RoundedFrameLayout>(R.id.talnenix_vip__ttv_banner_layout)!!
        if (bannerType == DEFAULT_TYPE) {
            // Example at 1080px wide and density 3: 32dp is 96px, so the width is 984 and the
            // height is 984 × 0.50145775 = 493 after truncation.
            val maxWidth = bannerLayout.resources.displayMetrics.widthPixels - DensityUtils.dp2px(32)
            bannerLayout.layoutParams.width = maxWidth
            bannerLayout.layoutParams.height = (maxWidth * 0.50145775f).toInt()
            val radius = getRadius(bannerLayout, bannerType).toFloat()
            (bannerLayout.topLeftRadius) = radius
            (bannerLayout.topRightRadius) = radius
            (bannerLayout.bottomLeftRadius) = radius
            (bannerLayout.bottomRightRadius) = radius
            bannerLayout.invalidate()
            return
        }
        // Type 3 does not change layoutParams here. A one-shot pre-draw listener hands the layout,
        // a 280dp maximum width and the radius to RoundedPreDrawAction, which runs once before the
        // next draw.
        if (bannerType == 3) {
            val radius = getRadius(bannerLayout, bannerType).toFloat()
            val maxWidth = DensityUtils.dp2px(280)
            OneShotPreDrawListener.add(bannerLayout, RoundedPreDrawAction(bannerLayout, bannerLayout, maxWidth, radius, radius))
            return
        }
        if (bannerType == 1) {
            val maxWidth = bannerLayout.resources.displayMetrics.widthPixels
            bannerLayout.layoutParams.width = maxWidth
            // A nonzero allViewHeight makes the banner fill the screen height left over after it;
            // otherwise the height is width × 1.1146667, so a 1080px width gives 1203px.
            if (allViewHeight != 0){
                bannerLayout.layoutParams.height = bannerLayout.resources.displayMetrics.heightPixels - allViewHeight
            }else{
                bannerLayout.layoutParams.height = (maxWidth * 1.1146667f).toInt()
            }
            // 列表未指定高度时, 更新列表的高度
            if (recyclerView != null) {
                val layoutParams = recyclerView.layoutParams
                // Only a RecyclerView without a positive height (0 or the negative wrap/match
                // constants) takes the banner's height; a fixed height is kept.
                if (layoutParams != null && layoutParams.height <= 0) {
                    layoutParams.height = bannerLayout.layoutParams.height
                    recyclerView.layoutParams = layoutParams
                }
            }
            SSLog.d("allViewHeight","mAllViewHeight:$allViewHeight")
            // The top corners stay square, only the bottom ones are rounded, and the bottom
            // gradient layout is shown.
            val radius = getRadius(bannerLayout, bannerType).toFloat()
            (bannerLayout.topLeftRadius) = 0f
            (bannerLayout.topRightRadius) = 0f
            (bannerLayout.bottomLeftRadius) = radius
            (bannerLayout.bottomRightRadius) = radius
            bannerLayout.invalidate()
            itemView.findViewById<TalneNixGradientBackgroundLayout>(R.id.talnenix_vip__tv_banner_bottom)!!.visibility = View.VISIBLE
            return
        }
        if (bannerType == 2) {
            val maxWidth = bannerLayout.resources.displayMetrics.widthPixels
            // The width leaves out 72dp (three times 24dp) and the item gets a 24dp start margin.
            // At 1080px and density 3 that is 864px wide and 864 × 0.7066381 = 610px high.
            bannerLayout.layoutParams.width = maxWidth - DensityUtils.dp2px(24)*3
            // This cast throws unless the parent supplies MarginLayoutParams.
            val layoutParams = bannerLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginStart = DensityUtils.dp2px(24)
            bannerLayout.layoutParams = layoutParams
            bannerLayout.layoutParams.height = ((maxWidth - DensityUtils.dp2px(24)*3) * 0.7066381f).toInt()
            val radius = getRadius(bannerLayout, bannerType).toFloat()
            (bannerLayout.topLeftRadius) = radius
            (bannerLayout.topRightRadius) = radius
            (bannerLayout.bottomLeftRadius) = radius
            (bannerLayout.bottomRightRadius) = radius
            bannerLayout.invalidate()
            // Only the small banner shows the try button and title; they are looked up again
            // because the fields are not yet initialized.
            itemView.findViewById<TextView>(R.id.talnenix_vip__tv_banner_try)!!.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.talnenix_vip__tv_banner_title)!!.visibility = View.VISIBLE
            return
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0

        /**
         * 读取运行时的最终资源
         */
        @JvmStatic
        fun getRadius(layout: RoundedFrameLayout, type: Int): Int {
            // Each known type maps to one radius theme attribute, and any other type returns -1
            // without reading resources.
            val attrs: IntArray? = when (type) {
                DEFAULT_TYPE -> IntArray(1) { R.attr.talnenix_radius_radiusCarousel_radis }
                1 -> IntArray(1) { R.attr.talnenix_radius_radiusBannerPrimary_radis }
                2 -> IntArray(1) { R.attr.talnenix_radius_radiusCardL_radis }
                3 -> IntArray(1) { R.attr.talnenix_radius_radiusPopUpDialog_radis }
                else -> null
            }
            if (attrs == null) {
                return -1
            }
            val typeValue = TypedValue()
            // typeValue is freshly created, so its resourceId is 0. getDimensionPixelSize falls
            // back to -1 when the attribute has no value, and the TypedArray is recycled before
            // returning.
            val typedArray = layout.context.obtainStyledAttributes(typeValue.resourceId, attrs)
            val result = typedArray.getDimensionPixelSize(0, -1)
            typedArray.recycle()
            return result
        }
    }

    /**
     * 加载封面加载完成
     *
     * @param isCache 是否有缓存直接加载
     */
    fun onCoverLoadComplete2(isCache: Boolean) {
        // bindCover calls this with true when it skips the reload; it only logs and forwards to
        // closeLoading.
        SSLog.d("LanveBexBannerViewHolder", "onCoverLoadComplete($isCache)")
        closeLoading()
    }

    /**
     * 暂停
     */
    open fun pauseTask(resetTo0: Boolean) {
        SSLog.d("LanveBexBannerViewHolder", "pauseTask")
        // When callback reports no multiple items, pausing is a no-op and taskRunning keeps its
        // value; otherwise the runnable is removed only if it was marked running.
        if (!callback.hasMultipleItems()) return
        val old = taskRunning.getAndSet(false)
        if (old) {
            handler.removeCallbacks(autoScrollTask)
        }
    }

    /**
     * 开始主播放任务
     */
    open fun startTask() {
        SSLog.d("LanveBexBannerViewHolder", "startTask")
        if (!callback.hasMultipleItems()) return
        // Because of getAndSet, repeated calls post the runnable only once, and its first run
        // comes 5000 ms later.
        val old = taskRunning.getAndSet(true)
        if (old) return
        handler.postDelayed(autoScrollTask, 5000L)
    }

    /**
     * 停止任务
     */
    open fun stopTask() {
        SSLog.d("LanveBexBannerViewHolder", "stopTask")
        // Unlike pauseTask, this clears the flag before the item-count check, so it is reset even
        // when callback reports a single item.
        val old = taskRunning.getAndSet(false)
        if (!old || !callback.hasMultipleItems()) return
        handler.removeCallbacks(autoScrollTask)
    }

    /**
     * 解除绑定,需要清除封面
     */
    open fun unbindFromWindow() {
        SSLog.d("LanveBexBannerViewHolder", "unbindViewHolderFromWindow")
        closeLoading()
        // Here the runnable is removed whatever the item count is.
        taskRunning.set(false)
        handler.removeCallbacks(autoScrollTask)

        // 当前页面如果被销毁, 那么直接清除对应的封面
        val act = callback.callback.getFragmentHost()
        // While the host activity is alive, the images and tag are kept for reuse; a null,
        // finishing or destroyed host falls through to clearing.
        if (act != null && !act.isFinishing && !act.isDestroyed) return
        // The application context is used because Glide refuses to start work for a destroyed
        // activity.
        val context = itemView.context.applicationContext
        Glide.with(context).clear(coverShowView)
        Glide.with(context).clear(coverView)
        coverShowView.setImageDrawable(null)
        coverView.setImageDrawable(null)
        // Dropping the tag makes the next bindCover reload even for the same url.
        coverShowView.setTag(R.id.talnenix_vip__iv_banner_cover_show, null)
    }

}
