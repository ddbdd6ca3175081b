package com.renvozo.library.mtsubxml.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.talnenix.bean.PopupConfigData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.TalneNixWindowConfig
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.ui.banner.BannerAdapter
import com.renvozo.library.mtsubxml.ui.banner.BannerListener

/**
 * Retain pop-up after a failed or cancelled payment: the popup config's banners loop in a pager,
 * "retry" pays again ([retryListener]), "cancel" tells [negativeListener] (as BUTTON_NEGATIVE),
 * reports the click and closes ([CancelClickListener]).
 */
class PayFailedRetainDialog(
    private val activity: FragmentActivity,
    themeResId: Int,
    private val popupConfig: PopupConfigData.PopupConfig,
    val pointArgs: TalneNixWindowConfig.PointArgs,
    val listData: ProductListData.ListData?,
    private val negativeListener: DialogInterface.OnClickListener?,
    private val retryListener: DialogInterface.OnClickListener?
) : BaseFullScreenDialog(activity, themeResId), BannerListener {

    var bannerAdapter: BannerAdapter? = null
    var recyclerView: RecyclerView? = null
    var scrollListener: LanveBexBannerScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = context.resources.displayMetrics.density
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(0x99000000.toInt())
        }
        val pager = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (300 * density).toInt())
        }
        PagerSnapHelper().attachToRecyclerView(pager)
        val adapter = BannerAdapter(this, 0, 1, 0)
        adapter.setDataSet(popupConfig.banners.mapIndexed { index, banner ->
            LanveBexBanner(index.toLong(), 1, banner.file_url, null, null)
        })
        pager.adapter = adapter
        val listener = LanveBexBannerScrollListener(this)
        pager.addOnScrollListener(listener)
        bannerAdapter = adapter
        recyclerView = pager
        scrollListener = listener
        pager.viewTreeObserver.addOnGlobalLayoutListener(BannerLayoutListener(pager, this))
        root.addView(pager)
        root.addView(button(R.string.talnenix_vip__dialog_vip_sub_payment_failed_retry, density) {
            retryListener?.onClick(this, DialogInterface.BUTTON_POSITIVE)
            dismiss()
        })
        val cancel = CancelClickListener(this)
        root.addView(button(R.string.talnenix_vip__dialog_vip_sub_payment_failed_cancel, density) { view ->
            negativeListener?.onClick(this, DialogInterface.BUTTON_NEGATIVE)
            cancel.onClick(view)
        })
        setContentView(root)
    }

    private fun button(textRes: Int, density: Float, onClick: (View) -> Unit): TextView =
        TextView(context).apply {
            setText(textRes)
            gravity = Gravity.CENTER
            setTextColor(0xFFFFFFFF.toInt())
            val pad = (12 * density).toInt()
            setPadding(pad, pad, pad, pad)
            setOnClickListener(onClick)
        }

    override fun dismiss() {
        bannerAdapter?.stopAutoLoop(false)
        super.dismiss()
    }

    override fun bindItem(item: LanveBexBanner) {}

    override fun unbindItem(item: LanveBexBanner) {}

    override fun getFragmentHost(): FragmentActivity = activity

    /** A banner's time ran out: the pager moves on to the next one (and back to the first). */
    override fun refresh() {
        val pager = recyclerView ?: return
        val count = bannerAdapter?.itemCount ?: return
        if (count < 2) return
        val current = (pager.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        pager.smoothScrollToPosition((current + 1) % count)
    }
}
