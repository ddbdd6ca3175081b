package com.renvozo.picchi.business.main

import agent.action.NavigationTarget
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.basecompose.BaseActivity
import app.deeplink.DeepLinkParser
import com.renvozo.library.account.open.MTAccount
import com.renvozo.picchi.business.lora.LoraActivity
import com.renvozo.picchi.business.lora.viewmodel.LoraCreationViewType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.save.SaveDiscountPopupManager
import com.renvozo.picchi.business.setting.SettingActivity
import com.renvozo.picchi.business.subscription.TokenRechargeActivity
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.initial.StartupTracer
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.web.WebActivity
import kotlinx.coroutines.launch

/**
 * 主页面 Activity：启动流程的终点（StartupNavigator 的最后一步）。
 *
 * 承载 [mainScreenContent]（主导航与浮层导航、侧边栏、主页弹窗），并处理主事件流中
 * 页面内没有收集方的导航请求：登录、设置、个人信息、网页、订阅与商品购买。
 */
class MainActivity : BaseActivity() {

    val mainViewModel: MainEventViewModel by viewModels()

    /** 编辑器（SolraTro）的 ViewModel，与主页共用同一个实例。 */
    val loraViewModel: SolraTroViewModel by viewModels()

    /** 侧边栏的 ViewModel 在首次组合时才创建。 */
    val sidebarViewModelLazy: Lazy<SidebarViewModel> = viewModels()

    /** LoRA 页面以 100/101/102 结果码返回，交给 [MainActivityResultCallback]。 */
    val loraResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainActivityResultCallback(this))

    /** 由 LoRA 页面返回时置位，本次进入不再弹运营弹窗。 */
    var suppressOperationalPopup = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isStarted = true
        // Web pages reach the main screen through the holder (sendMessage openAlbum/sendReport, app links).
        com.renvozo.picchi.foundation.service.web.jsbridge.MainEventViewModelHolder.mainEventViewModel = mainViewModel
        // The launch extras carry the pending deep link; MainScreen opens it once Home is idle.
        StartupTracer.timeBlock("MainActivity.createContent") {
            MainActivityRunner(0, this, intent?.extras).invoke()
        }
        collectActivityEvents()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleBundle(this, intent.extras)
    }

    /** 只处理需要 Activity 才能打开的目标，其余由 MainScreen 内的收集方处理。 */
    private fun collectActivityEvents() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                mainViewModel.eventFlow.collect { target -> handleNavigationTarget(target) }
            }
        }
    }

    private fun handleNavigationTarget(target: NavigationTarget) {
        when (target) {
            is NavigationTarget.NavigateToLogin -> AccountManager.openLoginPage(this, target.loginTrigger)
            NavigationTarget.NavigateToSetting -> startActivity(Intent(this, SettingActivity::class.java))
            NavigationTarget.NavigateToPersonInfo -> MTAccount.startAccountProfileActivity(this)
            is NavigationTarget.NavigateToWeb -> startActivity(
                Intent(this, WebActivity::class.java)
                    .putExtra("url", target.url)
                    .putExtra("title", target.title)
                    .putExtra("full_screen", target.isFullScreen)
                    // The link that opened the page, which the page reads back (getAnalyticsExtraParams).
                    .putExtra("extra_analytics_link", target.analyticsLink)
            )
            NavigationTarget.OpenSubscribe -> VipManager.showSubscriptionEntry(this, null)
            is NavigationTarget.ShowSubscription ->
                VipCheckCallback(this, target.touchType ?: 0, target.materialId, emptyMap<String, Any>())
                    .invoke(AccountManager.isLogin())
            is NavigationTarget.PurchaseProduct ->
                VipManager.queryAndBuyProduct(target.productId, this, target.touchType ?: 0, target.materialId) { }
            // As the LoRA screen opens these links (defaults: LoRA shop 2, save discount 5, token recharge 2).
            is NavigationTarget.ShowLoraSubscription -> VipManager.showLoraSubscriptionTabs(this, false, target.touchType ?: 2, target.materialId, null)
            is NavigationTarget.ShowSaveDiscountPopup -> SaveDiscountPopupManager.show(target.touchType ?: 5, target.materialId)
            is NavigationTarget.ShowTokenRecharge -> startActivity(
                Intent(this, TokenRechargeActivity::class.java).putExtra("biz_code", target.bizCode).putExtra("touch_type", target.touchType ?: 2)
            )
            // A retry opens the creation list for that task; results come back to loraResultLauncher.
            is NavigationTarget.OpenLoraCreation -> loraResultLauncher.launch(
                Intent(this, LoraActivity::class.java)
                    .putExtra("extra_view_type", (if (target.retryTaskId != null) LoraCreationViewType.CREATION_LIST else LoraCreationViewType.SETTING_LIST).name)
                    .putExtra("extra_retry_task_id", target.retryTaskId)
                    .putExtra("extra_from_type", target.fromType.name)
            )
            else -> Unit
        }
    }

    companion object {
        /** 主页面是否已创建过（进程内）。 */
        @JvmField
        var isStarted = false

        /** 设置主页面内容；启动参数中的待处理深链交给 MainScreen 在首页空闲时打开。 */
        @JvmStatic
        fun createContent(activity: MainActivity, bundle: Bundle?) {
            if (bundle?.getBoolean(EXTRA_SUPPRESS_OPERATIONAL_POPUP, false) == true) {
                activity.suppressOperationalPopup = true
            }
            val sourceUrl = bundle?.getString(EXTRA_PENDING_DEEP_LINK_URI).orEmpty()
            activity.setBaseContent(content = mainScreenContent(activity, sourceUrl))
        }

        /** 处理新 Intent 带来的附加参数：待处理深链、回到首页、抑制运营弹窗。 */
        @JvmStatic
        fun handleBundle(activity: MainActivity, bundle: Bundle?) {
            if (bundle == null) return
            if (bundle.getBoolean(EXTRA_SUPPRESS_OPERATIONAL_POPUP, false)) {
                activity.suppressOperationalPopup = true
            }
            if (bundle.getBoolean(EXTRA_NAVIGATE_TO_HOME, false)) {
                activity.mainViewModel.dispatchEvent(NavigationTarget.NavigateToHomePager(shouldCloseSidebar = true))
            }
            val uri = bundle.getString(EXTRA_PENDING_DEEP_LINK_URI)
            if (!uri.isNullOrEmpty()) {
                DeepLinkParser.parse(Uri.parse(uri))?.let { activity.mainViewModel.executeDeepLink(it) }
            }
        }

        const val EXTRA_PENDING_DEEP_LINK_URI = "extra_pending_deep_link_uri"
        const val EXTRA_SUPPRESS_OPERATIONAL_POPUP = "extra_suppress_operational_popup"
        const val EXTRA_NAVIGATE_TO_HOME = "navigate_to_home"
    }
}
