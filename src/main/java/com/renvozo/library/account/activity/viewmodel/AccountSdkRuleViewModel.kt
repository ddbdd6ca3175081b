/*
 * Holds the state behind the service agreement and privacy consent dialog, and reports its
 * analytics. init sets the scene and page number. These choose the ScreenName reported to
 * AccountAnalytics and, for a few pages, the codes sent through AccountStatisApi. showAgreeTip is
 * the entry point: it runs the caller's action at once when consent is already recorded. Otherwise
 * it stores the action and shows AccountPolicyDialogFragment holding this instance, and clickAgree
 * later runs that stored action and sets agreeStateLiveData to true. access and clickCancel only
 * report events.
 */
package com.renvozo.library.account.activity.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel

import com.renvozo.library.account.activity.login.fragment.AccountPolicyDialogFragment
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountPolicyBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.db.AccountSdkConfig
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.NonNullLiveData

/**
 * 服务协议和隐私 视图model
 *
 * @see com.renvozo.library.account.activity.login.fragment.AccountPolicyDialogFragment
 */
class AccountSdkRuleViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Codes used only for AccountStatisApi requests; they are null until init assigns them for a
     * matching page.
     */
    private var access: String? = null
    private var category: String? = null
    private var clickAgree: String? = null
    private var clickCheckBox: String? = null
    private var clickBlank: String? = null

    var accountPolicyList: List<AccountPolicyBean>? = null

    /**
     * 是否显示用户隐私协议, 默认显示
     */
    var showAccountPolicy = true

    /**
     * 显示用户隐私协议的对象, 统计使用 （坑爹）
     */
    var page: Int = 0

    /**
     * 登录场景 统计使用 （坑爹）
     */
    var loginScene: String? = ""

    /**
     * 当前sdk所在的界面类型
     */
    var sceneType: SceneType = SceneType.FULL_SCREEN

    /**
     * 中文模式
     */
    var zhMode: Boolean = false

    var customEmailScreenName: ScreenName? = null

    /**
     * 当前运营商, 设置后同步更新中文模式
     */
    var currentOperator: MobileOperator? = null
        set(value) {
            // Any non-null operator switches zhMode on and null switches it off, so zhMode follows
            // the last operator assigned unless it is written directly afterwards.
            field = value
            zhMode = value != null
        }

    /**
     * 统计的界面枚举, 由页面编号决定
     */
    val screenName: ScreenName
        get() {
            // A custom email screen name, when set, takes priority over the page mapping.
            customEmailScreenName?.let {
                return it
            }
            // Unmapped pages fall back to SMS: page 7 gives EMAIL, while page 10 gives SMS.
            return when (page) {
                0 -> ScreenName.SSO
                1 -> ScreenName.HISTORY
                2 -> ScreenName.PLATFORM
                3 -> ScreenName.QUICK
                4 -> ScreenName.SMS
                5 -> ScreenName.PASSWORD
                6 -> ScreenName.PHONE_REGISTER
                7 -> ScreenName.EMAIL
                8 -> ScreenName.EMAIL_REGISTER
                14 -> ScreenName.RECENT
                16 -> ScreenName.AUTH_LOGIN
                17 -> ScreenName.YunPanSmsLogin
                18 -> ScreenName.YunPanOnekeyLogin
                19 -> ScreenName.YunPanOnekeyAuth
                20 -> ScreenName.YunPanSmsAuth

                else -> ScreenName.SMS
            }
        }

    /**
     * 用户同意状态
     */
    val agreeStateLiveData: NonNullLiveData<Boolean> =
        NonNullLiveData<Boolean>(AccountSdkConfig.isAgreePolicyRule())

    /**
     * Always reports the privacy page view with agreePolicy(false). It sends the AccountStatisApi
     * request with the literal "1" only when init has set both category and access.
     */
    fun access(activity: Activity) {
        AccountAnalytics.accessPage(
            AccountAccessPage(sceneType, screenName).agreePolicy(false)
                .currentPage(ScreenName.PRIVACY).carrierName(currentOperator?.staticsOperatorName)
                .loginScene(loginScene)
        )
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(access)) {
            AccountStatisApi.requestStatics(
                activity,
                sceneType,
                category!!,
                "1",
                access!!
            )
        }
    }

    fun clickAgree(activity: Activity) {
        // Runs the action stored by showAgreeTip before consent is recorded, so inside that action
        // isAgreed() still returns false. If no action was stored, this is the empty default.
        loginBlock.invoke()
        // 埋点
        AccountAnalytics.userClick(
            AccountAccessPage(sceneType, screenName).agreePolicy(false)
                .currentPage(ScreenName.PRIVACY)
                .elementName("agree")
                .carrierName(currentOperator?.staticsOperatorName)
                .loginScene(loginScene)
        )
        // Once this is true, later showAgreeTip calls run their action directly instead of opening
        // the dialog.
        agreeStateLiveData.value = true
        // Same guard as access, but with the clickAgree code and the literal "2".
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(clickAgree)) {
            AccountStatisApi.requestStatics(
                activity,
                sceneType,
                category!!,
                "2",
                clickAgree!!
            )
        }
    }

    /**
     * 点击取消统一登陆统一注册
     */
    fun clickCancel() {
        // 埋点
        AccountAnalytics.userClick(
            AccountAccessPage(sceneType, screenName).agreePolicy(false)
                .currentPage(ScreenName.PRIVACY)
                .elementName("cancel")
                .carrierName(currentOperator?.staticsOperatorName)
                .loginScene(loginScene)
        )
    }

    /**
     * Call this before access or clickAgree so that screenName and the statistic codes match the
     * page.
     */
    @SuppressLint("SwitchIntDef")
    fun init(sceneType: SceneType, page: Int) {
        this.sceneType = sceneType
        this.page = page
        // Only pages 6, 2, 3, 8 and 4 assign codes. Any other page leaves the codes as they were,
        // which is null on a fresh instance, so both statistic requests are skipped.
        when (page) {
            6 -> {
                category = "1"
                access = "C1A1L5"
                clickAgree = "C1A2L5S1"
                clickCheckBox = "C1A2L5S2"
                clickBlank = "C1A2L5S3"
            }

            2 -> {
                category = "2"
                access = "C2A1L5"
                clickAgree = "C2A2L5S1"
                clickCheckBox = "C2A2L5S2"
                clickBlank = "C2A2L5S3"
            }

            3 -> {
                category = "10"
                access = "C10A1L2"
                clickAgree = "C10A2L2S1"
                clickCheckBox = "C10A2L2S2"
                clickBlank = "C10A2L2S3"
            }

            8 -> {
                category = "8"
                access = "C8A1L3"
                clickAgree = "C8A2L3S1"
                clickCheckBox = "C8A2L3S2"
                clickBlank = "C8A2L3S3"
            }

            4 -> {
                category = "4"
                access = "C4A1L3"
                clickAgree = "C4A2L3S1"
                clickCheckBox = "C4A2L3S2"
                clickBlank = "C4A2L3S3"
            }
        }
    }

    /**
     * Reads the live consent flag, whose starting value comes from
     * AccountSdkConfig.isAgreePolicyRule() when this view model is created.
     */
    fun isAgreed(): Boolean = agreeStateLiveData.value

    /**
     * Time of the last accepted showAgreeTip call; the starting zero lets the first call through.
     */
    private var lastClickTime: Long = 0
    /**
     * Action kept for clickAgree while the dialog is shown; it is replaced each time the dialog is
     * opened.
     */
    private var loginBlock: () -> Unit = {}

    fun showAgreeTip(fragmentActivity: FragmentActivity, block: () -> Unit) {
        // Shows the non-register variant of the dialog.
        showAgreeTip(fragmentActivity, false, block)
    }

    fun showAgreeTip(fragmentActivity: FragmentActivity, isRegister: Boolean, block: () -> Unit) {
        // 1秒内的重复点击忽略
        if (System.currentTimeMillis() - lastClickTime > 1000L) {
            // Only accepted calls update the stamp. For calls at 0, 800 and 1500 ms, the first
            // acts, the second is dropped, and the third acts again.
            lastClickTime = System.currentTimeMillis()
            if (agreeStateLiveData.value) {
                block.invoke()
            } else {
                loginBlock = block
                val dialogFragment =
                    AccountPolicyDialogFragment().also {
                        // The dialog receives this same instance, so the consent flag and the
                        // stored action stay in one place.
                        it.viewModel = this
                        it.register = isRegister
                    }
                dialogFragment.show(
                    fragmentActivity.supportFragmentManager,
                    "AccountPolicyDialogFragment"
                )
            }
        }
    }
}
