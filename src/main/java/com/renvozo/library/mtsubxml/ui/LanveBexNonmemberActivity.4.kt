package com.renvozo.library.mtsubxml.ui

import android.os.CountDownTimer
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import java.util.HashMap
import java.util.LinkedHashSet
import app.pricing.DensityUtils
import app.pricing.ScrollToPositionRunnable
import app.pricing.SubPointReporter
import app.recycler.BaseRecyclerViewAdapter
import app.recycler.RecyclerViewData
import app.subscription.ui.BaseSubActivity
import talnenix.util.ProductListHelper
import views.VipSubViews
import app.vip.product.SelectionState
import app.vip.product.VipProductItem

class LanveBexNonmemberActivity : BaseSubActivity(), View.OnClickListener,
    BaseRecyclerViewAdapter.OnItemEventListener {

    /**
     * Shared by every instance of this screen, so values set before one launch stay in place until
     * they are overwritten.
     */
    companion object {
        var windowConfig: TalneNixWindowConfigForServe? = null
        var apiConfig: TalneNixApiConfig? = null
        var tabCode: String = ""
        var fallbackProductList: ProductListData =
            ProductListData()
        var productLists: ProductListsData =
            ProductListsData()
        var thirdProductList: ProductListData =
            ProductListData()
        var secondaryProductList: ProductListData =
            ProductListData()
        var bannerGroups: MutableList<MutableList<LanveBexBanner>> =
            mutableListOf()
        var selectedIndexes: MutableList<Int> = mutableListOf()
        var banners: MutableList<LanveBexBanner> =
            mutableListOf()
        var bannerListSecond: MutableList<LanveBexBanner> =
            mutableListOf()

    }

    var countDownTimer: CountDownTimer? = null
    var binding: VipSubViews? = null

    val adapter = BaseRecyclerViewAdapter()

    var creditGradientLayout: GradientStrokeLayout? = null

    var finishCalled = false
    var currentPage: Int = 1
    var creditHeaderVisible: Boolean = false
    var analyticsHelper: LanveBexBannerController? = null
    var autoScroller: EdgeFadeController? = null
    val selectedSet = LinkedHashSet<Any>()

    fun startCountDown(
        l: Long,
        tvDayDec: TextView,
        tvDay: TextView,
        tvHour: TextView,
        tvMin: TextView,
        tvSecond: TextView
    ) {
        // Cancel the running timer first so two timers never write to the same text views.
        countDownTimer?.cancel()
        countDownTimer = null
        // Fill the views right away so they are not blank before the first tick.
        initCountDownViews(l, tvDayDec, tvDay, tvHour, tvMin, tvSecond)
        countDownTimer =
            LanveBexNonmemberCountdownTimer(l, this, tvDayDec, tvDay, tvHour, tvMin, tvSecond).start()
    }

    /**
     * 当点击促销开关时上报数据
     * @param isOn 是否开启促销
     */
    fun reportPromotionSwitch(product: ProductListData.ListData, isOn: Boolean) {
        // -1 means the product has no promotion.
        val promotionType =
            ProductListHelper.getFirstPromotion(product)?.promotion_type ?: -1
        val config = windowConfig ?: return
        // A copy, so the "change_value" and "tab_code" keys of this event do not stay in the
        // shared point params.
        val customParams = HashMap(config.pointArgs.customParams)
        customParams["change_value"] = if (isOn) "on" else "off"
        customParams["tab_code"] = tabCode

        StatisticsUtils.vipCommonDialogEvent(
            "vip_promotion_switch_change",
            sub_period = product.sub_period,
            promotion_type = promotionType,
            product_id = product.product_id,
            traceId = config.pointArgs.traceId,
            extMap = customParams
        )
    }

    fun getVisibleViews(): List<View> {
        val b = binding
        // listOfNotNull drops the credit header when the layout does not contain it; the list is
        // empty while binding is null.
        return b?.run {
            listOfNotNull(
                root.findViewById<View>(R.id.talnenix_member_credit_header),
                topBar,
                headerSection,
                productRecyclerView,
                middleSection,
                lowerSection,
                bottomSection,
                footerSection,
                bottomBar
            )
        } ?: emptyList()
    }

    override fun finish() {
        // The flag keeps onCancel to one call even when finish() runs more than once.
        if (!finishCalled) {
            finishCalled = true
            windowConfig?.vipWindowCallback?.onCancel()
        }
        super.finish()
    }

    // Notifies the callback, fills the point params and starts the payment of the product
    fun purchaseProduct(data: ProductListData.ListData) {
        val config = windowConfig ?: return
        // The callback sees the product before the point params below are filled in.
        config.vipWindowCallback?.onPayClick(data)
        val promotionType =
            ProductListHelper.getFirstPromotion(data)?.promotion_type ?: -1
        // The promotion key is only written when the product has a promotion.
        if (promotionType != -1) {
            config.pointArgs.customParams["subscription_promotion_type"] = promotionType.toString()
        }
        // Unlike reportPromotionSwitch, these keys go into the shared params and stay for later
        // events.
        config.pointArgs.customParams["tab_code"] = tabCode
        SubPointReporter.appendProductParams(
            config.pointArgs.customParams,
            config.pointArgs,
            data,
            fallbackProductList.data,
            16
        )
        LanveBexPayHelper.pay(
            LanveBexPayHelper.instance,
            config.vipWindowCallback,
            data,
            config.pointArgs.transferData,
            PayResultListener(data, config, this)
        )
    }

    override fun onItemClick(type: Int, position: Int, data: RecyclerViewData, item: Any?) {
        when (type) {
            1 -> {
                val product = data.data
                if (product is ProductListData.ListData) {
                    // In layout mode 2 the adapter redraws the selection from SelectionState, so
                    // this path skips the stroke, switch and scroll handling below.
                    if (getLayoutMode(this) == 2) {
                        updateSelectedIndex(currentPage, position)
                        val itemHeight = getCreditItemHeight()
                        SelectionState.selectedPosition = position
                        SelectionState.creditItemHeight = itemHeight
                        currentProduct = product
                        // A full refresh, because the old and new selected rows both change.
                        adapter.notifyDataSetChanged()
                        bindProduct(product)
                        return
                    }
                    updateSelectedIndex(currentPage, position)
                    VipProductItem.selectedPosition = getPreferredPosition(currentPage)
                    currentProduct = product
                    if (item is GradientStrokeLayout) {
                        // A different card was clicked, so the previously selected card is put
                        // back to its unselected look first.
                        if (creditGradientLayout != item) {
                            // Unselect previous gradient layout
                            creditGradientLayout?.isSelected = false
                            creditGradientLayout?.strokeWidth = DensityUtils.dpToPx(0.0F)
                            creditGradientLayout?.strokeModel = 1
                            creditGradientLayout?.findViewById<TextView>(R.id.talnenix_vip__tv_vip_sub_product_total_price)
                                ?.let { view ->
                                    val context = view.context
                                    val value = TypedValue()
                                    // resolveRefs is true so value.data holds the final color, not
                                    // a reference.
                                    context.theme.resolveAttribute(
                                        R.attr.talnenix_color_contentPricePackageLabelUnselected,
                                        value,
                                        true
                                    )
                                    view.setTextColor(value.data)
                                }
                            creditGradientLayout?.findViewById<TextView>(R.id.talnenix_vip__tv_vip_sub_product_total_price2)
                                ?.let { view ->
                                    val context = view.context
                                    val value = TypedValue()
                                    context.theme.resolveAttribute(
                                        R.attr.talnenix_color_contentPricePackageLabelUnselected,
                                        value,
                                        true
                                    )
                                    view.setTextColor(value.data)
                                }
                            VipProductItem.BuyGiftColorHelper.applyBuyGiftColor(
                                creditGradientLayout,
                                false
                            )
                            // The switch row keeps a background that matches its own switch state
                            // even once its card is unselected.
                            creditGradientLayout?.findViewById<GradientStrokeLayout>(R.id.talnenix_vip__sw_vip_sub_product_b_switch_ll)
                                ?.let { ll ->
                                    if (ll.findViewById<SwitchCompat>(R.id.talnenix_vip__sw_vip_sub_product_b_switch).isChecked) {
                                        ll.setBackgroundResource(R.drawable.talnenix_vip__bg_item_vip_sub_products_background_sw_page_s)
                                    } else {
                                        ll.setBackgroundResource(R.drawable.talnenix_vip__bg_item_vip_sub_products_background_sw_page)
                                    }
                                }
                            val newSw =
                                item.findViewById<GradientStrokeLayout>(R.id.talnenix_vip__sw_vip_sub_product_b_switch_ll)
                            if (newSw != null) {
                                val checked =
                                    newSw.findViewById<SwitchCompat>(R.id.talnenix_vip__sw_vip_sub_product_b_switch).isChecked
                                // With the switch off, the card stands for its combination
                                // product, if it has one, in place of the base product.
                                if (!checked) {
                                    product.combination_product?.let { prod ->
                                        currentProduct = prod
                                    }
                                }
                            }
                            creditGradientLayout = item
                        } else {
                            // The same card clicked again: only the switch state can change which
                            // product is current.
                            val newSw =
                                item.findViewById<GradientStrokeLayout>(R.id.talnenix_vip__sw_vip_sub_product_b_switch_ll)
                            if (newSw != null) {
                                val checked =
                                    newSw.findViewById<SwitchCompat>(R.id.talnenix_vip__sw_vip_sub_product_b_switch).isChecked
                                if (!checked) {
                                    product.combination_product?.let { prod ->
                                        currentProduct = prod
                                    }
                                }
                            }
                        }
                        applySelection(currentProduct, position)
                        bindProduct(currentProduct)
                        // Scroll the clicked product into view
                        val currentBinding = binding
                        if (currentBinding != null) {
                            val recyclerView = currentBinding.productRecyclerView
                            val view: View? = item
                            // -1 is not a valid adapter position, so no scroll is made for it.
                            if (position != -1) {
                                val manager = recyclerView.layoutManager as? LinearLayoutManager
                                if (manager != null) {
                                    // Posted so the scroll runs after the pending layout pass.
                                    recyclerView.post(ScrollToPositionRunnable(recyclerView, manager, position, view))
                                }
                            }
                        }
                    }
                }
            }

            // The promotion switch was turned off.
            3 -> {
                val data = data.data as? ProductListData.ListData ?: return
                reportPromotionSwitch(data, false)
                val product =
                    data.combination_product
                        ?: return

                currentProduct = product
                applySelection(currentProduct, position)
                bindProduct(currentProduct)
            }

            // The promotion switch was turned on, so the base product is selected again.
            2 -> {
                val data = data.data as? ProductListData.ListData ?: return
                //同意开通促销
                reportPromotionSwitch(data, true)
                currentProduct = data
                applySelection(currentProduct, position)
                bindProduct(currentProduct)
            }

        }
    }
}
