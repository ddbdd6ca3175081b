package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.use
import androidx.core.view.isVisible
import app.subscription.ui.BaseSubActivity
import com.bumptech.glide.Glide
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.RedPacketDialog
import databinding.VipSubViews
import product.ProductUtils
import app.recycler.BaseRecyclerViewAdapter
import app.recycler.BaseViewHolderHandler
import app.recycler.RecyclerViewData
import app.pricing.ClickThrottle
import util.DisplayUtils
import app.pricing.SubPointReporter
import app.pricing.ToastDialogManager
import app.pricing.ViewExt
import util.VipSubViewHelper
import java.util.concurrent.ConcurrentHashMap

class LanveBexNonmemberActivity : BaseSubActivity(), View.OnClickListener,
    BaseRecyclerViewAdapter.OnItemEventListener {

    companion object {
        /**
         * These companion fields are static, so they are shared by every instance and outlive any
         * one activity.
         */
        @JvmField
        var windowConfig: TalneNixWindowConfigForServe? = null

        @JvmField
        var apiConfig: TalneNixApiConfig? = null

        @JvmField
        var productListsPairs: List<Pair<String, ProductListsData>>? = null

        @JvmField
        var entranceCategoryConfig: EntranceCategoryConfigListByGroupData = EntranceCategoryConfigListByGroupData()

        @JvmField
        var productListData: ProductListData = ProductListData()

        @JvmField
        var productListsData: ProductListsData = ProductListsData()

        /** 陪跑权益 */
        @JvmField
        var accompanyProductListData: ProductListData = ProductListData()

        @JvmField
        var secondProductListData: ProductListData = ProductListData()

        @JvmField
        var thirdProductListData: ProductListData = ProductListData()

        @JvmField
        var otherProductListsData: ProductListsData = ProductListsData()

        @JvmField
        var bannerList: List<LanveBexBanner> = ArrayList()

        @JvmField
        var firstLaunch: Boolean = true

        @JvmField
        var selectedPosition: Int = -1
    }

    var resumeTimestamp: Long = 0

    var productListsDataFor10PaddingHeight: Int = 0
    var productListsDataFor2NdPaddingHeight: Int = 0
    var productListsDataFor3RdPaddingHeight: Int = 0

    var discountAnimMinWidth: Int = 0
    var neutralAnimMinWidth: Int = 0
    var scrollOffsetY: Int = 0

    var subStateHolder: LanveBexStateHolder? = null

    var countDownTimer: CountDownTimer? = null

    var binding: VipSubViews? = null

    var autoScroller: EdgeFadeController? = null

    var analyticsHelper: AnalyticsHelper? = null

    var isRequesting: Boolean = false
    var hasReported: Boolean = false

    var productCount: Int = 0

    var fromRetain: Boolean = false

    var createTimestamp: Long = 0

    val fragmentClassMap = SparseArray<Class<out BaseViewHolderHandler<*>>>()

    val itemList: ArrayList<RecyclerViewData<out Any>> = ArrayList(8)

    val eventParamsMap = ConcurrentHashMap<String, String>(16)

    val adapter = BaseRecyclerViewAdapter()

    val viewHelper = VipSubViewHelper()

    val balanceRequestSession = LanveBexBalanceRequestSession()

    /** 当前 Tab 页（1/2/3） */
    var currentPage: Int = 1

    fun setProductListVisibility(visibility: Int) {
        // The divider is shown only for VISIBLE. INVISIBLE and GONE both hide it as GONE.
        val visible = visibility == View.VISIBLE
        binding?.let { it.productLayout.visibility = visibility }
        binding?.let { it.productDivider.visibility = if (visible) View.VISIBLE else View.GONE }
        // The height is recomputed because visibility feeds the bottom-margin rule.
        updateProductListHeight()
    }

    fun refreshViews() {
        val binding = this.binding ?: return
        setupViews(binding)
        binding.scrollView.post(
            androidx.credentials.playservices.controllers.identityauth.createpassword.f_2(1, binding, this)
        )
    }

    /**
     * 权益列表高度适配
     */
    fun updateProductListHeight() {
        val binding = this.binding ?: return
        val rv = binding.productRecyclerView

        // Tabs are numbered from 1, so page N reads entry N-1. A missing entry counts as category
        // 0.
        val categoryType = entranceCategoryConfig.data.orEmpty().getOrNull(currentPage - 1)?.category_type ?: 0

        // 分类类型 2/3 交给滚动代理处理
        if (categoryType == 2 || categoryType == 3) {
            val sv = this.binding?.scrollView
            if (sv != null) {
                setTabCount(productListData.data.size)
                setScrollable(sv, true) // 允许 ScrollView 滚动
            }
            // Scrolling with animation is only switched on when the list has more than 6 items.
            val shouldScroll = productListData.data.size > 6
            autoScroller?.apply {
                handleScrollWithAnimation = shouldScroll
                updateFadeVisibility()
                // Any pending update is removed before posting, so repeated calls leave at most
                // one queued.
                recyclerView.removeCallbacks(updateRunnable)
                recyclerView.post(updateRunnable)
            }
            return
        }
        val sv = this.binding?.scrollView
        if (sv != null) {
            setScrollable(sv, false)
        }
        // 判断是否使用陪跑权益
        val displayData = if (accompanyProductListData.data.isNotEmpty()) {
            accompanyProductListData
        } else {
            productListData
        }

        val height10 = measureListHeight(displayData)
        val height2nd = if (secondProductListData.data.isNotEmpty()) measureListHeight(
            secondProductListData
        ) else 0
        val height3rd = if (thirdProductListData.data.isNotEmpty()) measureListHeight(
            thirdProductListData
        ) else 0

        // The three pages share one height only when more than one of them has items, so switching
        // tabs does not resize the list.
        val validCount = listOf(displayData, secondProductListData, thirdProductListData).count { it.data.isNotEmpty() }
        val useUnifiedMaxHeight = validCount > 1

        // If every measured height is 0 or less, this falls back to height10. Example: heights
        // 300, 420 and 0 give 420.
        val rawMax = maxOf(height10, height2nd, height3rd).takeIf { it > 0 } ?: height10

        // 基于当前 Tab（1/2/3）获得对应的基础高度；多页有权益时取各页基础高度的最大值
        val baseByTab = when (currentPage) {
            1 -> productListsDataFor10PaddingHeight
            2 -> productListsDataFor2NdPaddingHeight
            3 -> productListsDataFor3RdPaddingHeight
            else -> 0
        }
        // With a shared height, every page's base height is included, not just the current tab's.
        // Example: rawMax 420 and base heights 380, 460 and 0 give 460.
        val correctHeight = if (useUnifiedMaxHeight)
            maxOf(rawMax, productListsDataFor10PaddingHeight, productListsDataFor2NdPaddingHeight, productListsDataFor3RdPaddingHeight)
        else maxOf(rawMax, baseByTab)

        // A height of 0 leaves the layout params untouched, but the padding update below is still
        // posted.
        if (correctHeight > 0) {
            val lp: Any? = rv.layoutParams
            (lp as? LinearLayoutCompat.LayoutParams)?.let {
                // 4dp is added, then capped when maxRecyclerViewHeight is positive. Example: 460px
                // plus 12px (4dp at density 3) is 472, and a cap of 450 makes it 450.
                val totalHeight = DisplayUtils.dp2px(4) + correctHeight
                val finalHeight = if (maxRecyclerViewHeight > 0) totalHeight.coerceAtMost(maxRecyclerViewHeight)
                else totalHeight
                it.height = finalHeight
                // 底部外边距：头部隐藏时 12dp，否则 0
                if (this.binding?.headerLayout?.visibility == View.GONE) it.bottomMargin = DisplayUtils.dp2px(12)
                else it.bottomMargin = 0
                // Params are reassigned so the new height and margin trigger a layout pass.
                rv.layoutParams = it
            }
        }

        // Posted so the padding is applied after the new height has been laid out.
        rv.post(RecyclerPaddingUpdater(rv, this@LanveBexNonmemberActivity, useUnifiedMaxHeight, displayData, rawMax))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result hides the footer text. On the Google subscription channel the
        // whole footer is hidden too, and the bottom area is laid out again.
        if (resultCode == Activity.RESULT_OK) {
            binding?.footerTextView?.let { ViewExt.hide(it) }
            if (RuntimeInfo.isGoogleSubChannel()) {
                binding?.footerLayout?.let { ViewExt.hide(it) }
                binding?.bottomLayout?.requestLayout()
            }
        }
    }

    override fun onBackPressed() {
        SSLog.i("VipBackKey", null, "LanveBexNonmemberActivity.onBackPressed")
        finishWithRetain()
    }

    override fun onClick(view: View?) {
        // Clicks that ClickThrottle treats as too fast are dropped.
        if (!ClickThrottle.isFastClick()) {
            val vid = view?.id
            if (vid == R.id.talnenix_vip__iv_vip_sub_close) {
                finishWithRetain()
            } else if (vid == R.id.talnenix_vip__ll_vip_sub_product_submit) { // 支付按钮
                // A direct tap on the pay button is not counted as coming from the retain flow.
                fromRetain = false
                notifyProductSelected(selectedProduct)
            } else if (vid == R.id.talnenix_vip__tv_footer_resume_buy) { // 恢复购买
                windowConfig?.let {
                    LanveBexApiHelper.resumeHalfWindow(this, it, TokenRequester(it, this))
                }
            } else if (vid == R.id.talnenix_vip__tv_footer_redeem_code) {
                // 通用日志-兑换码弹窗点击
                windowConfig?.let { StatisticsUtils.vipCommonDialogEvent("vip_halfwindow_exchange_click", customParams = it.pointArgs.customParams) }
                windowConfig?.let { LanveBexRedeemCodeActivity.start(this, it, it.vipWindowCallback) }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        delegate.o(AppCompatDelegate.MODE_NIGHT_NO)

        // The window flag is added before super.onCreate, ahead of any content being set.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()

        // Without windowConfig no view is set up, and onResume finishes the activity.
        windowConfig?.let {
            setTheme(it.getThemePathInt())
            initView()
            it.vipWindowCallback?.onLogin()

            applyPointArgs()
        }
    }

    public override fun onDestroy() {
        // 解绑自动滚动控制器
        autoScroller?.detach()
        autoScroller = null

        stopCountDown()
        balanceRequestSession.cancel()

        super.onDestroy()

        analyticsHelper?.release()
        apiConfig?.release()

        // Close events are reported only when windowConfig is still set.
        windowConfig?.apply {
            vipWindowCallback?.onRetry()
            // 通用日志-VIP弹窗关闭
            StatisticsUtils.vipCommonDialogEvent("vip_halfwindow_close", customParams = pointArgs.customParams)
            SubPointReporter.reportHalfWindowExit(pointArgs.customParams, productListData.data)
        }

        ToastDialogManager.dismissAll(null)
    }

    public override fun onPause() {
        super.onPause()
        analyticsHelper?.onPause()
    }

    public override fun onResume() {
        super.onResume()

        // finish() does not return early. The block below is simply skipped because windowConfig
        // is null.
        windowConfig ?: finish()
        analyticsHelper?.onResume()

        windowConfig?.let { windowConfig ->
            // 预加载折扣动画图片
            Glide.with(this).load(windowConfig.discountAnimation.discountList1).preload()
            Glide.with(this).load(windowConfig.discountAnimation.discountList2).preload()
            Glide.with(this).load(windowConfig.discountAnimation.discountList3).preload()

            // The display key joins entranceBizCode and hit_user_layer_code. The same key is
            // recorded below when the packet is shown.
            if (RedPacketDialog.canShowRedPacket(
                    this,
                    productListsData.red_envelope_promotion,
                    windowConfig.entranceBizCode + productListsData.hit_user_layer_code
                )
            ) {
                val redEnvelopePromotions =
                    productListsData.red_envelope_promotion.red_envelope_promotion_list
                if (!redEnvelopePromotions.isNullOrEmpty()) {
                    // 动画类型为空时按 1 处理
                    val splitList = redEnvelopePromotions.any {
                        it.promote_animation_type != 3
                    }
                    val neutralList = redEnvelopePromotions.any {
                        it.promote_animation_type != 2
                    }
                    val activityRed = productListsData.red_envelope_promotion.run {
                        copy(
                            red_envelope_promotion_list = redEnvelopePromotions.filter { it.promote_animation_type != 3 }
                        )
                    }
                    // The open is recorded before the 750ms delayed show, and the return skips the
                    // path where every promotion is type 3.
                    if (splitList) {
                        RedPacketDialog.recordRedPacketOpen(
                            this,
                            windowConfig.entranceBizCode + productListsData.hit_user_layer_code
                        )
                        val decorView = window.decorView
                        decorView.postDelayed(
                            RedPacketShowTask(this, this, activityRed, windowConfig, neutralList, decorView),
                            750L
                        )
                        return
                    }
                    // Reached only when every promotion has type 3.
                    RedPacketDialog.recordRedPacketOpen(
                        this, windowConfig.entranceBizCode + productListsData.hit_user_layer_code
                    )
                    window.decorView.postDelayed(com.renvozo.library.appcia.base.utils.a_2(this, 1), 750L)
                }
            }
        }
    }

    /**
     * Insets are not applied here, because the window is laid out with FLAG_LAYOUT_NO_LIMITS.
     */
    public override fun shouldApplyInsets(): Boolean {
        return false
    }

    override fun isSimpleWebPage(): Boolean {
        return true
    }

    // 更新协议区域可见性
    fun updateProtocolView(isCreditThirdTime: Boolean) {
        val root = binding?.scrollView ?: return

        val explain = ProductUtils.getCheckBoxExplain(selectedProduct)
        val protocol =
            if (ProductUtils.hasProtocolWords(selectedProduct)) {
                selectedProduct.check_box.protocol_words
            } else if (!ProductUtils.isCheckBoxShown(selectedProduct)) {
                ""
            } else {
                ProductUtils.getCheckBoxExplain(selectedProduct)
            }

        val displayText = if (isCreditThirdTime) {
            protocol
        } else {
            explain
        }

        // Protocol text is hidden only in credit-third-time mode with blank text. Otherwise the
        // explain text is always shown, as "" when null.
        val shouldShowProtocol = !(isCreditThirdTime && displayText.isNullOrBlank())

        val flexBoxLayout = root.findViewById<View>(R.id.flex_box_layout)

        // 设置协议文字
        root.findViewById<TextView>(R.id.talnenix_vip__tv_vip_protocol_agreement)?.apply {
            MemberCreditLayouts.applyAgreementBottomSpacing(root, this, isCreditThirdTime)
            // Running animations are cancelled before alpha is set directly, so they cannot
            // overwrite it.
            animate().cancel()
            text = if (shouldShowProtocol) (displayText ?: "") else ""
            if (isCreditThirdTime && shouldShowProtocol) {
                windowConfig?.let {
                    MemberCreditLayouts.setupProductNameView(this@LanveBexNonmemberActivity, it, selectedProduct, this)
                }
            } else {
                // The same TextView serves both modes, so these settings are reset on every call.
                maxLines = 2
                movementMethod = null
            }
            isVisible = shouldShowProtocol
            alpha = if (shouldShowProtocol) 1f else 0f
            isEnabled = shouldShowProtocol
            importantForAccessibility = if (shouldShowProtocol) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }

        flexBoxLayout?.apply {
            animate().cancel()
            visibility = if (isCreditThirdTime) View.GONE else View.VISIBLE
            alpha = if (isCreditThirdTime) 0f else 1f
            isEnabled = !isCreditThirdTime
            importantForAccessibility = if (isCreditThirdTime) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        }
        // 协议区上边距
        val topMargin = if (isCreditThirdTime || flexBoxLayout == null) {
            0
        } else {
            // 读取主题间距，缺省使用默认尺寸
            val context = flexBoxLayout.context
            val attrs = intArrayOf(R.attr.talnenix_spacing16_spacing)
            // The theme attribute is read, falling back to the default dimension when unset. use()
            // recycles the TypedArray.
            context.obtainStyledAttributes(attrs).use { array ->
                array.getDimensionPixelSize(
                    0, context.resources.getDimensionPixelSize(R.dimen.talnenix_spacing16_default)
                )
            }
        }
        // This is applied even when flexBoxLayout is null, with a margin of 0.
        applyTopMargin(topMargin, flexBoxLayout)
    }
}
