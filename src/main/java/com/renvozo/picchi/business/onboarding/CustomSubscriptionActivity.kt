/*
 * Shows the onboarding half-screen subscription offer. onCreate puts up a loading HUD, fetches the
 * product list and the marketing banner for one scene, and publishes them to uiState and listData
 * for the Compose screen. The screen's handlers are purchase, skip and the support-page openers,
 * and every way out of the page runs through onSubscriptionFinished. Once that is called with
 * true, the purchased flag latches and every handler returns early. The activity then opens either
 * the feature survey or the main screen and finishes itself.
 */
package com.renvozo.picchi.business.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.basecompose.BaseActivity
import toast.ToastUtil
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.service.OnboardingManager
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.toLabel
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.AppSupportUtil
import com.renvozo.picchi.foundation.util.NetworkMonitor
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.launch

/**
 * 自定义半屏内购 Activity
 * 
 * 职责：
 * 1. 获取订阅数据
 * 2. Loading 蒙版
 */
class CustomSubscriptionActivity : BaseActivity() {

    internal val uiState = mutableStateOf(CustomSubscriptionData.EMPTY)

    @JvmField
    var purchased = false

    /**
     * Null until the fetch succeeds; a purchase tapped before then ends in
     * onSubscriptionFinished(false), which leaves the page open.
     */
    var listData: ProductListData.ListData? = null
    
    /**
     * 获取订阅数据
     */
    private suspend fun fetchCustomSubscriptionData(): CustomSubscriptionData {
        // A missing config service throws here; onCreate's catch then shows a toast and continues
        // the flow as finished.
        checkNotNull(VipManager.configService)
        val scene = "Picchi_onboard_Subscribe"
        // A null product group yields EMPTY without fetching the marketing module.
        val group = VipManager.fetchProductList(scene) ?: return CustomSubscriptionData.EMPTY
        // An empty product list makes first() throw, which onCreate handles like any other
        // failure.
        val product = group.product_list.first()

        // A module of another type casts to null, which leaves both image URLs null; both URLs
        // come from the first banner material.
        val marketingModule = VipManager.fetchMarketingModule(scene) as? GetMarketingModule
        val backgroundURL = marketingModule?.marketing_info?.top_banner_position?.material_list?.firstOrNull()?.file_url
        val foregroundURL = marketingModule?.marketing_info?.top_banner_position?.material_list?.firstOrNull()?.front_picture_url
        // Missing promotion text becomes empty; missing button text falls back to the free-trial
        // string.
        val priceText = product.promotion_banner ?: ""
        val buttonText = product.button_explain?.main_explain ?: getString(R.string.free_trial_start)
        val productId = product.product_id

        return CustomSubscriptionData(backgroundURL, foregroundURL, priceText, buttonText, productId, product)
    }

    private fun trackHalfWindowExposure(product: ProductListData.ListData?) {
        val vipProductId = product?.product_id ?: ""
        // ui_product_id is filled only when the product exists and its preferred value is not -1,
        // while sub_id carries the id whenever a product exists.
        EventLogHelper.logEvent(
            AnalyticsUtil,
            "vip_halfwindow_exp",
            "eventId",
            "vip_halfwindow_exp",
            mapOf(
                "touch_type" to "4",
                "ui_product_id" to (if (product != null && product.preferred != -1) product.product_id else ""),
                "sub_id" to vipProductId,
                "location" to "4",
                "source" to "2",
                "vip_level_now" to toLabel(VipManager.getVipMemberType()),
                "pay_window_type" to "2"
            )
        )
    }

    /**
     * Buys the offered product through VipManager; the store's answer ends the page with its
     * result. Without a connection the load failure path runs instead.
     */
    fun purchase() {
        if (purchased) return
        // When offline, the tap is treated as a load failure: a toast is shown, then the flow
        // continues as finished.
        if (!NetworkMonitor.anyConnected) {
            handleLoadFailure()
            return
        }
        val product = listData
        if (product == null) {
            SafeLogger.warn("CustomSubscriptionActivity", "无商品数据，跳过购买")
            // Passing false only logs, so the page stays open.
            onSubscriptionFinished(purchased = false)
            return
        }
        SafeLogger.debug("CustomSubscriptionActivity", "购买商品: ${product.product_id}")
        // The HUD stays up until the store answers.
        LoadingHudState.show(forceShowTime = 3)
        // A failed purchase reports false, which keeps the page open so the user can buy again or
        // close it.
        VipManager.buyProduct(product, this, location = 4, touchType = 4, source = "2") { success ->
            LoadingHudState.hide()
            onSubscriptionFinished(purchased = success)
        }
    }

    /** The close button: the offer is declined and the flow goes on as after a purchase. */
    fun skip() {
        if (purchased) return
        SafeLogger.debug("CustomSubscriptionActivity", "关闭订阅页")
        // Declining passes true, so the flow moves on exactly as after a successful purchase.
        onSubscriptionFinished(true)
    }

    /** Opens a support page while online; offline the load failure path runs instead. */
    private fun openSupportPage(log: String, open: () -> Unit) {
        if (purchased) return
        if (!NetworkMonitor.isNetworkAvailable()) {
            handleLoadFailure()
            return
        }
        SafeLogger.debug("CustomSubscriptionActivity", log)
        open()
    }

    fun openTermsOfService() = openSupportPage("打开用户协议") {
        AppSupportUtil.openWebPage(this, AppSupportUtil.userAgreementUrl, R.string.setting_terms_of_use, false)
    }

    fun openPrivacyPolicy() = openSupportPage("打开隐私政策") {
        AppSupportUtil.openWebPage(this, AppSupportUtil.privacyPolicyUrl, R.string.setting_privacy_policy, false)
    }

    fun openContactUs() = openSupportPage("打开联系我们") {
        AppSupportUtil.reportAndOpenFeedback(this)
    }

    fun handleLoadFailure() {
        if (purchased) return
        ToastUtil.show(R.string.save_fail)
        // Failures end the page as finished, so onboarding moves on instead of staying on an offer
        // that failed to load.
        onSubscriptionFinished(true)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置 Compose 内容
        // The buttons run this activity's handlers: buy, close, terms, privacy and contact us.
        setBaseContent { innerPadding ->
            SubscriptionScreenContent(this)(innerPadding)
        }
        // 显示全屏 Loading
        LoadingHudState.show(3)

        // 启动协程获取数据
        lifecycleScope.launch {
            try {
                val data = fetchCustomSubscriptionData()
                // uiState drives the Compose screen; listData keeps the product for purchase.
                uiState.value = data
                listData = data.product

                LoadingHudState.dismiss()
                // Exposure is logged only after a successful load, with the fetched product or
                // null.
                trackHalfWindowExposure(data.product)
                SafeLogger.debug(
                    "CustomSubscriptionActivity",
                    "订阅数据加载成功: priceText=${data.priceText}, buttonText=${data.buttonText}, " +
                            "backgroundURL=${data.backgroundImageURL}, foregroundURL=${data.foregroundImageURL}"
                )
            } catch (e: Exception) {
                LoadingHudState.dismiss()
                SafeLogger.error(
                    "CustomSubscriptionActivity",
                    "获取订阅数据失败", e
                )
                ToastUtil.show(R.string.save_fail)
                // Any failure, including the checks inside the fetch, moves on as if the page had
                // finished.
                onSubscriptionFinished(true)
            }
        }
    }

    fun onSubscriptionFinished(purchased: Boolean) {
        // Only a true value latches: a false call leaves the flag clear, so later taps and
        // callbacks still act.
        if (this.purchased) return

        // The flag is set before launching so that a second tap during the coroutine below returns
        // early.
        this.purchased = purchased
        SafeLogger.debug("CustomSubscriptionActivity", "订阅页完成, purchased=$purchased")
        if (purchased) {
            lifecycleScope.launch {
                val shouldShowSurvey = try {
                    // A survey load that throws counts as no survey, which sends the user to the
                    // main screen.
                    OnboardingManager.ensureSurveyItemsLoaded().isNotEmpty()
                } catch (_: Throwable) {
                    false
                }

                if (shouldShowSurvey) {
                    val intent = Intent(this@CustomSubscriptionActivity, FeatureSurveyActivity::class.java)
                    startActivity(intent)
                } else {
                    // The show date is recorded only on the path to the main screen.
                    OnboardingManager.recordLastSubscriptionShowDate()
                    startActivity(Intent(this@CustomSubscriptionActivity, MainActivity::class.java))
                }
                animateExit = false
                finish()
                // The survey enters with the bottom-sheet slide animations; the main screen
                // appears without an animation.
                if (shouldShowSurvey) {
                    @Suppress("DEPRECATION")
                    overridePendingTransition(
                        R.anim.bottom_sheet_slide_in_enter,
                        R.anim.bottom_sheet_slide_out_exit,
                    )
                } else {
                    @Suppress("DEPRECATION")
                    overridePendingTransition(0, 0)
                }
            }
        }
    }
}
