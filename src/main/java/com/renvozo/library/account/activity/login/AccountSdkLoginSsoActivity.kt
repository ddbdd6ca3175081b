/*
 * Shows a one-tap login screen for an account returned by AccountSdkLoginSsoUtil. initView fetches
 * that account's data and closes the screen at once if there is none. Otherwise it lays out the
 * content by screen height and fills in the avatar, nickname, optional VIP badge and a subtitle
 * naming the source app, then attaches the email-subscribe and agreement fragments. The fetched
 * data is kept in ssoLoginData, which onClick later hands to loginViewModel.loginBySso, or
 * bypasses by routing to another login. Each back and click handler reports to both
 * AccountAnalytics and AccountStatisApi, tagged with the agreement state from
 * accountSdkRuleViewModel.
 */
package com.renvozo.library.account.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.view.View

import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.screen.fragment.AccountEmailSubscribeFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkLoginSsoActivityBinding
import com.renvozo.library.account.util.AccountBindingAdapter
import com.renvozo.library.account.util.AccountNicknameUtil
import com.renvozo.library.account.util.AccountSdkImageLoadUtils
import com.renvozo.library.account.util.login.AccountSdkLoginRouter
import com.renvozo.library.account.util.login.AccountSdkLoginSsoUtil
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountMediaBackgroundView
import com.renvozo.library.account.widget.AccountSdkNewTopBar

import app.main.MainApplication
import ui.display.DisplayUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class AccountSdkLoginSsoActivity :
    BaseAccountLoginActivity<AccountsdkLoginSsoActivityBinding, AccountSdkRecentViewModel>(),
    View.OnClickListener {

    /**
     * Set only in initView after a non-null fetch. onClick can read it safely from a lateinit
     * standpoint only because the click listeners are attached later on that same path, which
     * never runs when the fetch is null.
     */
    private lateinit var ssoLoginData: AccountSdkLoginSsoCheckBean.DataBean

    companion object {
        @JvmStatic
        fun start(context: Context, loginSession: LoginSession?) {
            val intent = Intent(context, AccountSdkLoginSsoActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a
            // non-Activity context such as an application context.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("login_session", loginSession)
            context.startActivity(intent)
        }
    }

    override val accountSdkNewTopBar: AccountSdkNewTopBar
        get() = dataBinding.accountsdkLoginTopBar

    override fun exitPage(): Int = 0

    override val backgroundMediaView: AccountMediaBackgroundView
        get() = dataBinding.bgMediaView

    override fun getLayoutId(): Int = R.layout.accountsdk_login_sso_activity

    override fun initView(loginSession: LoginSession) {
        loginViewModel.screenNameVar = ScreenName.SSO
        // The local shadows the field, so the image callback and the rest of the method use a
        // non-null value. The early finish leaves the field uninitialised and sets no listeners.
        val ssoLoginData = AccountSdkLoginSsoUtil.getSsoLoginData()
        if (ssoLoginData == null) {
            finish()
            return
        }
        this.ssoLoginData = ssoLoginData

        val scale = this.resources.displayMetrics.density
        // heightPixels divided by density gives the height in dp. For example, 1920 px at density
        // 3.0 is 640 dp, which is below 700, so the compact branch runs.
        val deviceHeight = this.resources.displayMetrics.heightPixels.toFloat() / scale
        // The compact layout anchors the content block's bottom to the email-subscribe container
        // and the subtitle's bottom to the content block. The stack is built upward from the
        // fragment area instead of using top margins.
        if (deviceHeight < 700) {
            //小屏机型
            AccountBindingAdapter.setConstraintBottomToTopOf(
                dataBinding.llyContent,
                dataBinding.fragmentEmailSubscribeContent.id
            )
            AccountBindingAdapter.setConstraintBottomToTopOf(
                dataBinding.tvSubTitle,
                dataBinding.llyContent.id
            )
        } else {
            // Taller screens instead use fixed margins of 64 dp above the subtitle and 51 dp above
            // the content block, converted to pixels, with the content's top chained to the
            // subtitle's bottom.
            AccountBindingAdapter.setMarginTop(
                dataBinding.tvSubTitle,
                DisplayUtils.dpToPx(
                    MainApplication.instance,
                    64f
                ).toFloat()
            )
            AccountBindingAdapter.setMarginTop(
                dataBinding.llyContent,
                DisplayUtils.dpToPx(
                    MainApplication.instance,
                    51f
                ).toFloat()
            )
            AccountBindingAdapter.setConstraintTopToBottomOf(
                dataBinding.llyContent,
                dataBinding.tvSubTitle.id
            )
        }

        AccountSdkImageLoadUtils.loadAvatarWithBlur(
            dataBinding.ivLoginPic,
            ssoLoginData.icon
        )
        // The plain nickname is shown at once. If a VIP icon later loads, this text is replaced by
        // AccountNicknameUtil's version built with that badge.
        dataBinding.tvLoginName.text = ssoLoginData.screen_name
        val vipIcon = ssoLoginData.vip?.vipIcon
        if (vipIcon?.isNotEmpty() == true) {
            val vipIconSize = this.resources.getDimensionPixelOffset(
                R.dimen.account_sdk_16_dp
            )
            // Int.MIN_VALUE as the width is Glide's original-size marker, so only the height is
            // constrained, to the dimension resource in pixels.
            AccountSdkImageLoadUtils.loadVipIcon(
                this,
                vipIcon,
                object : CustomTarget<Bitmap>(Int.MIN_VALUE, vipIconSize) {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(
                        bitmap: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        dataBinding.tvLoginName.text =
                            AccountNicknameUtil.getNickName(
                                ssoLoginData.screen_name,
                                BitmapDrawable(resources, bitmap)
                            )
                    }
                })
        }

        if (!TextUtils.isEmpty(ssoLoginData.app_name)) {
            // The resource color is passed as the default value for the theme color lookup.
            val color = getCosmosColor(
                R.styleable.cosmos_colors_set_color_content_agreement_global_hyperlink,
                getColor(R.color.color3F66FF)
            )
            // Masking with 0xFFFFFF drops the alpha byte so the value fits the six-digit HTML
            // form; for example, 0x80123456 gives "#123456". A color of exactly 0 uses the fixed
            // "#4085FA" instead.
            val textColor = if (color != 0) String.format(
                "#%06X",
                0xFFFFFF and color
            ) else "#4085FA"
            val boldApp = "<font color=\"$textColor\">${ssoLoginData.app_name}</font>"
            // The colored app name is substituted into the format string, and the result is parsed
            // as HTML so the font tag renders. With an empty app_name, the subtitle keeps its
            // layout text.
            dataBinding.tvSubTitle.text =
                Html.fromHtml(
                    this.resources.getString(
                        R.string.accountsdk_login_sso_msg_tip,
                        boldApp
                    )
                )
        }

        // Top-bar back sends the same statistics code as the system back in onBackPressed, but
        // labels the analytics click "back" rather than "key_back".
        dataBinding.accountsdkLoginTopBar.setOnBackClickListener {
            AccountAnalytics.userClickInFullScreen(
                ScreenName.SSO,
                "back",
                accountSdkRuleViewModel.isAgreed()
            )
            AccountStatisApi.requestStatics(
                this@AccountSdkLoginSsoActivity,
                SceneType.FULL_SCREEN,
                "5",
                "2",
                "C5A2L1S3"
            )
            finish()
        }
        dataBinding.btnLoginSso.setOnClickListener(this)
        dataBinding.tvLoginSwitch.setOnClickListener(this)

        // The page-view statistics are sent once per initView, after the listeners are set.
        AccountStatisApi.requestStatics(
            this,
            SceneType.FULL_SCREEN,
            "5",
            "1",
            "C5A1L1"
        )

        // accessPage comes from the base class; the current agreement state is attached before it
        // is reported.
        AccountAnalytics.accessPage(
            accessPage.agreePolicy(accountSdkRuleViewModel.isAgreed())
        )

        // Both fragments are swapped in within one transaction. commitAllowingStateLoss avoids an
        // exception if the state was already saved, at the risk of the change being lost on
        // restore.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_email_subscribe_content, AccountEmailSubscribeFragment())
            replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
        }.commitAllowingStateLoss()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_login_sso -> {
                AccountAnalytics.userClickInFullScreen(
                    ScreenName.SSO,
                    "login",
                    accountSdkRuleViewModel.isAgreed(),
                    null,
                    null,
                    ssoLoginData.app_name
                )
                AccountStatisApi.requestStatics(
                    this,
                    SceneType.FULL_SCREEN,
                    "5",
                    "2",
                    "C5A2L1S1"
                )
                // The login call runs only inside the callback given to showAgreeTip, so the
                // agreement handling there decides whether it happens. ssoLoginData is the value
                // stored in initView.
                accountSdkRuleViewModel.showAgreeTip(this) {
                    loginViewModel.loginBySso(this@AccountSdkLoginSsoActivity, ssoLoginData, null, false)
                }
            }
            R.id.tv_login_switch -> {
                AccountAnalytics.userClickInFullScreen(
                    ScreenName.SSO,
                    "login_other",
                    accountSdkRuleViewModel.isAgreed()
                )
                AccountStatisApi.requestStatics(
                    this,
                    SceneType.FULL_SCREEN,
                    "5",
                    "2",
                    "C5A2L1S2"
                )
                // Hands the flow to the router with the session held by the base class.
                AccountSdkLoginRouter.ssoSwitchLogin(this, null, loginSession)
            }
        }
    }


    override fun onBackPressed() {
        // super runs first, so the statistics are sent while the activity is already finishing.
        super.onBackPressed()
        AccountAnalytics.userClickInFullScreen(
            ScreenName.SSO,
            "key_back",
            accountSdkRuleViewModel.isAgreed()
        )
        AccountStatisApi.requestStatics(
            this,
            SceneType.FULL_SCREEN,
            "5",
            "2",
            "C5A2L1S3"
        )
    }


    override fun pageTag(): Int = 0

    override fun getLoginViewModelClass(): Class<AccountSdkRecentViewModel> {
        return AccountSdkRecentViewModel::class.java
    }

}
