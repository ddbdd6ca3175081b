/*
 * Shows a half-screen SSO login offer built from AccountSdkLoginSsoUtil.getSsoLoginData: the app
 * icon, an encoded nickname, and a title that highlights the app name in the theme's link color.
 * onViewCreated stores that data in ssoLoginData before attaching the switch and login listeners,
 * and finishes the activity if there is none. onClick dispatches by view id. Close finishes the
 * activity, switch routes to another login, and the login button calls loginBySso only through the
 * agreement tip. Every action sends an analytics event and a statistics code, and the back key
 * sends the same code as close.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.commit
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkLoginScreenSsoFragmentBinding
import com.renvozo.library.account.fragment.BaseBindingAccountLoginFragment
import com.renvozo.library.account.util.AccountLanauageUtil
import com.renvozo.library.account.util.AccountSdkAppUtils
import com.renvozo.library.account.util.AccountSdkImageLoadUtils
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.login.AccountSdkLoginRouter
import com.renvozo.library.account.util.login.AccountSdkLoginSsoUtil
import com.renvozo.library.account.util.login.LoginSession
import java.util.Locale

class ScreenSsoFragment :
    BaseBindingAccountLoginFragment<AccountsdkLoginScreenSsoFragmentBinding, AccountSdkRecentViewModel>(),
    View.OnClickListener,
    OnKeyDownHandler {

    companion object {
        @JvmStatic
        fun newFragment(loginSession: LoginSession) = ScreenSsoFragment().apply {
            Bundle().apply {
                putParcelable("login_session", loginSession)
                arguments = this
            }
        }
    }

    /**
     * Set in onViewCreated; reading it earlier, or after no SSO data was found, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ssoLoginData: AccountSdkLoginSsoCheckBean.DataBean

    override fun getLayoutId(): Int = R.layout.accountsdk_login_screen_sso_fragment
    override val loginViewModelClass: Class<AccountSdkRecentViewModel>
        get() = AccountSdkRecentViewModel::class.java

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.iv_login_close) {
            AccountAnalytics.userClickInHalfScreen(ScreenName.SSO, "back", accountSdkRuleViewModel.isAgreed())
            AccountStatisApi.requestStatics(
                activity,
                SceneType.HALF_SCREEN,
                "5",
                "2",
                "C5A2L1S3"
            )
            finishActivity()
        } else if (id == R.id.tv_login_switch) {
            AccountStatisApi.requestStatics(
                activity,
                SceneType.HALF_SCREEN,
                "5",
                "2",
                "C5A2L1S2"
            )
            // Routing and its analytics event run only while attached to an activity; the
            // statistics call above runs either way.
            activity?.let {
                AccountSdkLoginRouter.ssoSwitchLogin(it, this, loginSession)
                AccountAnalytics.userClickInHalfScreen(ScreenName.SSO, "login_other", accountSdkRuleViewModel.isAgreed())
            }
        } else if (id == R.id.btn_login_sso) {
            // The two nulls fill the positional parameters before the app name, which is reported
            // with this click.
            AccountAnalytics.userClickInHalfScreen(
                ScreenName.SSO,
                "login",
                accountSdkRuleViewModel.isAgreed(),
                null,
                null,
                ssoLoginData.app_name
            )
            AccountStatisApi.requestStatics(
                activity,
                SceneType.HALF_SCREEN,
                "5",
                "2",
                "C5A2L1S1"
            )
            (activity as? BaseAccountSdkActivity)?.let {
                // loginBySso runs only from the agreement tip callback, with the same stored SSO
                // data shown on screen.
                accountSdkRuleViewModel.showAgreeTip(it) {
                    loginViewModel.loginBySso(it, ssoLoginData, null, false)
                }
            }
        }
    }

    override fun pageTag(): Int {
        return 0
    }

    /**
     * Reuses the close button's statistics code and returns false, leaving the key event
     * unconsumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AccountAnalytics.userClickInHalfScreen(ScreenName.SSO, "key_back", accountSdkRuleViewModel.isAgreed())
        AccountStatisApi.requestStatics(
            activity,
            SceneType.HALF_SCREEN,
            "5",
            "2",
            "C5A2L1S3"
        )
        return false
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Gathers the app language and each locale source so one log line shows them side by side.
        val language = AccountLanauageUtil.getAppContextLanguage()
        val sdkLocale = AccountLanauageUtil.getLocale()
        val contLocale = context?.resources?.configuration?.locale
        val activityLocale = activity?.resources?.configuration?.locale
        val systemLocale = Locale.getDefault()
        AccountSdkLog.i("ScreenSsoFragment onViewCreated language=$language, sdkLocale=$sdkLocale, contextLocale=$contLocale, activityLocale=$activityLocale, systemLocale=$systemLocale")
        // With no SSO data the activity is finished and setup stops, so the buttons get no
        // listeners.
        ssoLoginData = AccountSdkLoginSsoUtil.getSsoLoginData() ?: run {
            finishActivity()
            return
        }
        if (accessPage.isFirstPage()) {
            dataBinding.accountsdkTopbar.setBackImageResource(AccountSdkUiManager.getTopBarCloseResId())
        }
        loginViewModel.screenNameVar = ScreenName.SSO
        dataBinding.tvLoginSwitch.setOnClickListener(this)
        dataBinding.btnLoginSso.setOnClickListener(this)
        AccountSdkImageLoadUtils.loadAvatarWithBlur(dataBinding.ivLoginPic, ssoLoginData.icon)
        dataBinding.tvLoginName.text = AccountSdkAppUtils.getEncodeNickName(ssoLoginData.screen_name)
        val app_name = ssoLoginData.app_name
        // Without a BaseAccountSdkActivity host, setup stops here, skipping the title, statistics,
        // close listener and child fragments.
        val activity = activity as BaseAccountSdkActivity? ?: return
        if (!TextUtils.isEmpty(app_name)) {
            // Reads the theme's hyperlink color, falling back to the color3F66FF resource.
            val color = activity.getCosmosColor(
                R.styleable.cosmos_colors_set_color_content_agreement_global_hyperlink,
                activity.getColor(com.renvozo.library.account.R.color.color3F66FF)
            )
            var htmlColor = "<font color=\"#4085FA\">$app_name</font>"
            // A zero color keeps the fixed default. Otherwise the alpha byte is masked off and the
            // RGB part is formatted as six hex digits, e.g. 0xFF1A2B3C gives #1A2B3C.
            if (color!=0) {
                htmlColor = "<font color=\"${"#%06X".format(color and 0xFFFFFF)}\">${app_name}</font>"
            }
            // The colored font tag is put into the format string, and Html.fromHtml turns it into
            // styled text.
            dataBinding.tvSsoTitle.text = Html.fromHtml(
                resources.getString(
                    R.string.accountsdk_login_sso_msg_tip,
                    htmlColor
                )
            )
        }
        AccountAnalytics.accessPage(accessPage.agreePolicy(accountSdkRuleViewModel.isAgreed()))
        AccountStatisApi.requestStatics(
            activity,
            SceneType.HALF_SCREEN,
            "5",
            "1",
            "C5A1L1"
        )
        // The top bar's close finishes the activity without sending the events that onClick sends.
        dataBinding.accountsdkTopbar.setOnCloseListener { finishActivity() }
        // Both containers are replaced in one transaction, allowing state loss if the state is
        // already saved.
        childFragmentManager.commit(allowStateLoss = true) {
            replace(
                R.id.fragment_email_subscribe_content,
                AccountEmailSubscribeFragment()
            )
            replace(
                R.id.fragment_agree_rule_content,
                AccountAgreeRuleFragment()
            )
        }
    }

}
