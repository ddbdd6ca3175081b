/*
 * Shows a half-screen login page that accompanies an ad, in one of two modes: page 0 offers SSO
 * login from another app's shared login data, and any other page value offers login as the last
 * stored history account. onViewCreated reads the mode from the arguments, takes the
 * AdLoginSession from the activity-scoped AdLoginSessionViewModel, styles the page from that
 * session and fills in the avatar and name. The login button passes the chosen login to the rule
 * view model's agreement tip, and the switch button hands over to AccountSdkLoginRouter.adLogin
 * with the same session and page. The close button and the back key both go through onBack, which
 * reports the exit and finishes the activity. Each user action is reported twice: once to
 * AccountAnalytics and once to AccountStatisApi with a mode-specific code.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.base.BaseAccountLoginFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.activity.viewmodel.AdLoginSessionViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountPolicyBean
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AdLoginSession
import com.renvozo.library.account.util.AccountSdkAppUtils
import com.renvozo.library.account.util.AccountSdkImageLoadUtils
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil
import com.renvozo.library.account.util.login.AccountSdkLoginRouter
import com.renvozo.library.account.util.login.AccountSdkLoginSsoUtil

/**
 * account sdk 广告sso登录页面
 *
 */
internal class AdSsoLoginFragment : BaseAccountLoginFragment<AccountSdkRecentViewModel>(),
    OnKeyDownHandler {
    /**
     * The lazy initializer reads adLoginSession, so its first access must come after that field is
     * assigned in onViewCreated; there, the first access is the init call for the chosen mode.
     */
    private val accountSdkRuleViewModel by lazy {
        val model = ViewModelProvider(this)[AccountSdkRuleViewModel::class.java]
        // 广告配置了协议时，只展示该协议
        if (!adLoginSession.agreementName.isNullOrEmpty()) {
            // Replaces the model's policy list with a single entry that uses the ad's agreement
            // name as both title and the third field, so only the ad's own agreement is shown.
            model.accountPolicyList = arrayListOf(
                AccountPolicyBean(
                    adLoginSession.agreementName,
                    adLoginSession.agreementUrl,
                    adLoginSession.agreementName
                )
            )
        }
        model
    }
    /**
     * Mode of the page: 0 means SSO, any other value except -1 means history login, and -1 means
     * unset, which closes the activity.
     */
    private var page = -1
    private lateinit var adLoginSession: AdLoginSession

    override val loginViewModelClass: Class<AccountSdkRecentViewModel>
        get() = AccountSdkRecentViewModel::class.java

    /**
     * Returns the mode itself, so the base class sees 0 for SSO and another value for history.
     */
    override fun pageTag(): Int {
        return page
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.account_sdk_ad_sso_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ivAd = view.findViewById<ImageView>(R.id.ad_image)
        val closeBtn = view.findViewById<ImageView>(R.id.btn_close)
        val loginBtn = view.findViewById<TextView>(R.id.btn_login)
        val switchBtn = view.findViewById<TextView>(R.id.btn_switch)
        // onBack runs before the analytics call, so the close event is recorded after
        // finishActivity has been requested.
        closeBtn!!.setOnClickListener {
            onBack()
            if (page == 0) {
                AccountAnalytics.userClickInADLoginScreen(ScreenName.SSO, "close", accountSdkRuleViewModel.isAgreed())
            } else {
                AccountAnalytics.userClickInADLoginScreen(ScreenName.HISTORY, "close", accountSdkRuleViewModel.isAgreed())
            }
        }

        // Falls back to -1 only when no arguments bundle is attached; a bundle without the "page"
        // key makes getInt return 0, which selects SSO mode.
        page = arguments?.getInt("page") ?: -1
        if (page == -1) {
            finishActivity()
            return
        }
        // The session must already be stored in the activity's AdLoginSessionViewModel; the !!
        // throws if it is missing.
        adLoginSession = ViewModelProvider(
            requireActivity()
        )[AdLoginSessionViewModel::class.java].adLoginSession!!
        loginViewModel.sceneType = SceneType.AD_HALF_SCREEN
        // Page 0 initialises the rules with 0 and the SSO screen name, and every other page uses 1
        // and the HISTORY screen name.
        if (page == 0) {
            accountSdkRuleViewModel.init(SceneType.AD_HALF_SCREEN, 0)
            loginViewModel.screenNameVar = ScreenName.SSO
        } else {
            accountSdkRuleViewModel.init(
                SceneType.AD_HALF_SCREEN,
                1
            )
            loginViewModel.screenNameVar = ScreenName.HISTORY
        }

        // If the ad image fails to load, the whole activity is closed, so the page is never shown
        // without its ad.
        Glide.with(this).asBitmap().load(adLoginSession.adUrl).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                finishActivity()
            }

            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                val params: ViewGroup.LayoutParams = ivAd!!.layoutParams
                val oldWidth = params.width
                if (oldWidth > 0) {
                    // The height keeps the bitmap's aspect ratio at the laid-out width; for
                    // example, a width of 600 and a 1200x800 bitmap give 600*800/1200 = 400.
                    // MATCH_PARENT and WRAP_CONTENT are negative, so those widths keep the
                    // layout's height.
                    val oldHeight = oldWidth * bitmap.height / (bitmap.width + 0.0f)
                    params.height = oldHeight.toInt()
                    ivAd!!.layoutParams = params
                }
                ivAd!!.setImageBitmap(bitmap)
            }
        })

        // A colour value of 0 means "not set" and keeps the layout's colour, which also means
        // fully transparent black can never be applied.
        if (adLoginSession.btnTextColor != 0) {
            loginBtn!!.setTextColor(adLoginSession.btnTextColor)
        }
        if (adLoginSession.otherBtnTextColor != 0) {
            switchBtn!!.setTextColor(adLoginSession.otherBtnTextColor)
        }
        if (adLoginSession.btnTitle.isNotEmpty()) {
            loginBtn!!.text = adLoginSession.btnTitle
        }

        // The background is replaced only when the session provides a drawable.
        adLoginSession.btnBackgroundDrawable?.apply {
            loginBtn!!.background = this
        }
        // An empty closeIcon keeps the close button's default image from the layout.
        if (adLoginSession.closeIcon.isNotEmpty()) {
            Glide.with(this).load(adLoginSession.closeIcon).into(closeBtn)
        }

        // Filling the content may call finishActivity when no SSO data or history user exists, but
        // the page-access event below is still sent.
        if (page == 0) {
            initSsoContent(view)
            AccountAnalytics.accessPage(
                AccountAccessPage(
                    SceneType.AD_HALF_SCREEN,
                    ScreenName.SSO
                ).agreePolicy(accountSdkRuleViewModel.isAgreed())
                    .firstPage(arguments?.getBoolean("first_page"))
            )
        } else {
            initHistoryContent(view)
            AccountAnalytics.accessPage(
                AccountAccessPage(
                    SceneType.AD_HALF_SCREEN,
                    ScreenName.HISTORY
                ).agreePolicy(accountSdkRuleViewModel.isAgreed())
                    .firstPage(arguments?.getBoolean("first_page"))
            )
        }

        loginBtn!!.setOnClickListener {
            if (page == 0) {
                // The SSO data is read again at click time, and if it is gone by then the activity
                // is closed instead of logging in.
                val ssoLoginDataBean = AccountSdkLoginSsoUtil.getSsoLoginData() ?: run {
                    finishActivity()
                    return@setOnClickListener
                }
                AccountAnalytics.userClickInADLoginScreen(
                    ScreenName.SSO,
                    "login",
                    accountSdkRuleViewModel.isAgreed(),
                    loginAppName = ssoLoginDataBean.app_name
                )
                AccountStatisApi.requestStatics(
                    activity,
                    SceneType.AD_HALF_SCREEN,
                    "5",
                    "2",
                    "C5A2L1S1"
                )
                startSsoLogin(ssoLoginDataBean)

            } else {
                AccountAnalytics.userClickInADLoginScreen(ScreenName.HISTORY, "login", accountSdkRuleViewModel.isAgreed())
                AccountStatisApi.requestStatics(
                    activity,
                    SceneType.AD_HALF_SCREEN,
                    "6",
                    "2",
                    "C6A2L1S1"
                )
                // A null history user makes the click do nothing beyond the two reports.
                AccountSdkPersistentHistoryUserUtil.readHistoryUserInfoForLogin()
                    ?.let {
                        startHistoryLogin(it)
                    }
            }
        }

        switchBtn!!.setOnClickListener {
            loginOther()
        }

        // Child fragments are added only on the first creation, because after recreation the child
        // fragment manager restores them itself and adding them again would duplicate them;
        // commit(true) allows the commit after state has been saved.
        if (savedInstanceState == null) {
            childFragmentManager.commit(true) {
                // Only SSO mode gets the email subscription fragment, while both modes get the
                // agreement fragment.
                if (page == 0) {
                    //显示邮箱订阅按钮
                    add(R.id.fragment_email_subscribe_content, AccountEmailSubscribeFragment())
                }
                add(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
            }
        }
    }

    /**
     * Shows the blurred avatar and encoded nickname of the stored history user, or closes the
     * activity if no such user exists.
     */
    private fun initHistoryContent(view: View) {
        val ivAvatar = view.findViewById<ImageView>(R.id.iv_login_history_pic)
        val tvUserName = view.findViewById<TextView>(R.id.tv_login_history_name)
        val accountSdkUserHistoryBean = AccountSdkPersistentHistoryUserUtil.readHistoryUserInfoForLogin() ?: run {
            finishActivity()
            return
        }
        AccountSdkImageLoadUtils.loadAvatarWithBlur(ivAvatar!!, accountSdkUserHistoryBean.avatar)
        tvUserName!!.text = AccountSdkAppUtils.getEncodeNickName(accountSdkUserHistoryBean.screen_name)

        AccountStatisApi.requestStatics(
            activity,
            SceneType.AD_HALF_SCREEN,
            "6",
            "1",
            "C6A1L1"
        )
    }

    /**
     * Fills the same avatar and name views as the history mode, using the SSO data's icon and
     * screen_name.
     */
    private fun initSsoContent(view: View) {
        val ivAvatar = view.findViewById<ImageView>(R.id.iv_login_history_pic)
        val tvUserName = view.findViewById<TextView>(R.id.tv_login_history_name)
        val accountSdkLoginSsoCheckBean = AccountSdkLoginSsoUtil.getSsoLoginData() ?: run {
            finishActivity()
            return
        }
        AccountSdkImageLoadUtils.loadAvatarWithBlur(ivAvatar!!, accountSdkLoginSsoCheckBean.icon)
        tvUserName!!.text = AccountSdkAppUtils.getEncodeNickName(accountSdkLoginSsoCheckBean.screen_name)
        AccountStatisApi.requestStatics(
            activity,
            SceneType.AD_HALF_SCREEN,
            "5",
            "1",
            "C5A1L1"
        )
    }


    private fun startSsoLogin(ssoLoginData: AccountSdkLoginSsoCheckBean.DataBean) {
        // A detached fragment returns without logging in; a host that is not a
        // BaseAccountSdkActivity makes the cast throw.
        val activity = activity as BaseAccountSdkActivity? ?: return
        // The login call is handed to showAgreeTip as a callback instead of running directly, so
        // the agreement rules apply before SSO login.
        accountSdkRuleViewModel.showAgreeTip(activity) {
            loginViewModel.loginBySso(activity, ssoLoginData, null, false)
        }
    }

    private fun startHistoryLogin(historyBean: AccountSdkUserHistoryBean) {
        val activity = activity as BaseAccountSdkActivity? ?: return
        accountSdkRuleViewModel.showAgreeTip(activity) {
            // The trailing callback passed to loginByDevicePassword routes to adLogin with the
            // same session and page.
            loginViewModel.loginByDevicePassword(activity, historyBean, null) {
                AccountSdkLoginRouter.adLogin(activity, adLoginSession, page)
            }
        }
    }


    /**
     * Shared by the close button and the back key: it sends the mode's exit code and then closes
     * the activity.
     */
    private fun onBack() {
        if (page == 0) {
            AccountStatisApi.requestStatics(
                activity,
                SceneType.AD_HALF_SCREEN,
                "5",
                "2",
                "C5A2L1S3"
            )
        } else {
            AccountStatisApi.requestStatics(
                activity,
                SceneType.AD_HALF_SCREEN,
                "6",
                "2",
                "C6A2L1S6"
            )

        }
        finishActivity()
    }

    /**
     * Reports the mode's "login_other" event, then lets AccountSdkLoginRouter.adLogin open the
     * other login option for this session and page; activity!! throws if the fragment is detached.
     */
    private fun loginOther() {
        if (page == 0) {
            AccountAnalytics.userClickInADLoginScreen(ScreenName.SSO, "login_other", accountSdkRuleViewModel.isAgreed())
            AccountStatisApi.requestStatics(
                activity,
                SceneType.AD_HALF_SCREEN,
                "5",
                "2",
                "C5A2L1S2"
            )
        } else {
            AccountAnalytics.userClickInADLoginScreen(ScreenName.HISTORY, "login_other", accountSdkRuleViewModel.isAgreed())
            AccountStatisApi.requestStatics(
                activity,
                SceneType.AD_HALF_SCREEN,
                "6",
                "2",
                "C6A2L1S2"
            )
        }
        AccountSdkLoginRouter.adLogin(activity!!, adLoginSession, page)
    }

    /**
     * Returning true for BACK consumes the key so the host does not handle it again, and other
     * keys return false and pass through.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (page == 0) {
                AccountAnalytics.userClickInADLoginScreen(ScreenName.SSO, "key_back", accountSdkRuleViewModel.isAgreed())
            } else {
                AccountAnalytics.userClickInADLoginScreen(ScreenName.HISTORY, "key_back", accountSdkRuleViewModel.isAgreed())
            }
            onBack()
            return true
        }
        return false
    }

    companion object {
        @JvmStatic
        fun newFragment(page: Int, firstPage: Boolean): AdSsoLoginFragment {
            return AdSsoLoginFragment().apply {
                arguments = Bundle().apply {
                    putInt("page", page)
                    putBoolean("first_page", firstPage)
                }
            }
        }
    }
}
