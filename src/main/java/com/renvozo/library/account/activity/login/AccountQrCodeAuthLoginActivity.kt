/*
 * Shows a confirmation screen that signs another client in through a scanned QR code, using the
 * account already logged in here. onCreate checks the user and the code from the intent, then asks
 * the view model to scan it. On success it fills in the avatar, nickname and client name, shows
 * both buttons and adds the agreement fragment. Confirming passes the agreement check before
 * startAuthLogin runs. Cancelling or pressing back cancels the code, and outcomes are posted on
 * MTAccount.subscribe() as event 15 with an AccountAuthLoginResult code.
 */
package com.renvozo.library.account.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkContextWrapper
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.viewmodel.AccountAuthLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.event.AccountAuthLoginResult
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.livedata.AccountLiveEvent
import com.renvozo.library.account.util.AccountLanauageUtil
import com.renvozo.library.account.util.AccountSdkImageLoadUtils
import java.util.Locale

class AccountQrCodeAuthLoginActivity : BaseAccountSdkActivity(), HasDefaultViewModelProviderFactory {
    /**
     * Assigned in onCreate only after the checks pass. The button handlers, startAuthLogin and
     * onBackPressed read it.
     */
    private lateinit var qrCode: String

    /**
     * Created on first access with the full-screen scene. loginScene and zhMode are filled in once
     * the scan succeeds.
     */
    private val accountSdkRuleViewModel: AccountSdkRuleViewModel by lazy {
        ViewModelProvider(this).get(AccountSdkRuleViewModel::class.java)
            .apply { init(SceneType.FULL_SCREEN, 16) }
    }
    private val viewModel: AccountAuthLoginViewModel by lazy {
        ViewModelProvider(this).get(AccountAuthLoginViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context, qrCode: String) {
            val intent = Intent(context, AccountQrCodeAuthLoginActivity::class.java)
            intent.putExtra("data", qrCode)
            if (context !is Activity) {
                // Starting an activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Lets ViewModelProvider(this) build view models that take the Application.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelProvider.AndroidViewModelFactory.getInstance(application)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userBean = MTAccount.getUserBean(false)
        val qrCode = intent.getStringExtra("data")
        // With no logged-in user or an empty code, the screen closes before any layout is set, and
        // no event is posted.
        if (userBean == null || qrCode == null || qrCode.isEmpty()) {
            finish()
            return
        }
        this.qrCode = qrCode
        setContentView(R.layout.account_auth_login_activity)

        applySystemBarInset(findViewById(R.id.title_view_content), true, false, "AccountQrCodeAuthLoginActivity")

        val cancelAuthLoginBtn = findViewById<View>(R.id.btn_cancel_login)
        val authLoginBtn = findViewById<View>(R.id.btn_auth_login)
        // The dialog stays up until the scan LiveData emits, whether it succeeds or fails.
        showLoadingDialog()
        viewModel.scanQrCode(qrCode).observe(this) {
            dismissLoadingDialog()
            if (it.isSuccessful) {
                // The client id becomes the login scene reported in every analytics call on this
                // screen.
                accountSdkRuleViewModel.loginScene = it.response?.clientId
                val title = findViewById<TextView>(R.id.accountsdk_login_top_title)
                val avatar = findViewById<ImageView>(R.id.iv_avatar)
                val nickName = findViewById<TextView>(R.id.tv_nick_name)

                AccountSdkImageLoadUtils.loadAvatar(avatar!!, userBean.avatar)
                nickName!!.text = userBean.screenName

                title!!.text = getString(R.string.account_auth_login_to_zh, it.response?.clientName ?: "")

                cancelAuthLoginBtn!!.visibility = View.VISIBLE
                authLoginBtn!!.visibility = View.VISIBLE
                // Set before the agreement fragment is added below.
                accountSdkRuleViewModel.zhMode = true

                // Allowing state loss avoids an exception if the result arrives after the activity
                // saved its state.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
                    .commitAllowingStateLoss()

                AccountAnalytics.accessPage(
                    AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.AUTH_LOGIN)
                        .agreePolicy(accountSdkRuleViewModel.isAgreed())
                        .loginScene(accountSdkRuleViewModel.loginScene)
                )
            } else {
                // 90401: the requesting client has expired
                if (it.meta.code == 90401) {
                    // An expired client posts result 3, and any other failure posts 4. Either way
                    // a message is shown and the screen closes.
                    MTAccount.subscribe().postValue(
                        AccountLiveEvent(
                            15,
                            AccountAuthLoginResult(3)
                        )
                    )
                } else {
                    MTAccount.subscribe().postValue(
                        AccountLiveEvent(
                            15,
                            AccountAuthLoginResult(4)
                        )
                    )
                }

                // The server's message is preferred, with a generic error string as the fallback.
                val msg = it.meta.msg
                    ?: getString(R.string.accountsdk_login_request_error_zh)
                showToast(msg)
                finish()
            }
        }

        // Cancelling notifies the server, logs the click, posts result 2 and closes.
        cancelAuthLoginBtn!!.setOnClickListener {
            viewModel.cancelLogin(qrCode)

            AccountAnalytics.userClick(
                AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.AUTH_LOGIN)
                    .elementName("cancel_login")
                    .agreePolicy(accountSdkRuleViewModel.isAgreed())
                    .loginScene(accountSdkRuleViewModel.loginScene)
            )
            MTAccount.subscribe().postValue(
                AccountLiveEvent(15, AccountAuthLoginResult(2))
            )
            finish()
        }

        authLoginBtn!!.setOnClickListener {
            // startAuthLogin runs only through this callback, after the agreement check. The click
            // is logged right away with the agreement state at tap time.
            accountSdkRuleViewModel.showAgreeTip(this) { startAuthLogin() }

            AccountAnalytics.userClick(
                AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.AUTH_LOGIN)
                    .elementName("login")
                    .agreePolicy(accountSdkRuleViewModel.isAgreed())
                    .loginScene(accountSdkRuleViewModel.loginScene)
            )
        }
    }

    private fun startAuthLogin() {
        showLoadingDialog()
        // Each confirmation observes a new LiveData, so repeated taps each send their own request.
        viewModel.authLogin(qrCode).observe(this) {
            dismissLoadingDialog()
            if (it.isSuccessful) {
                MTAccount.subscribe().postValue(
                    AccountLiveEvent(15, AccountAuthLoginResult(1))
                )
                finish()
            } else {
                // Only an expired client (90401) closes the screen, and its toast is still shown.
                // Other failures leave the buttons usable for another try.
                if (it.meta.code == 90401) {
                    MTAccount.subscribe().postValue(
                        AccountLiveEvent(
                            15,
                            AccountAuthLoginResult(3)
                        )
                    )
                    finish()
                }
                val msg = it.meta.msg
                    ?: getString(R.string.accountsdk_login_request_error_zh)
                showToast(msg)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back is reported like the cancel button: the code is cancelled and result 2 is posted,
        // with "key_back" as the element name.
        viewModel.cancelLogin(qrCode)
        AccountAnalytics.userClick(
            AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.AUTH_LOGIN)
                .elementName("key_back")
                .agreePolicy(accountSdkRuleViewModel.isAgreed())
                .loginScene(accountSdkRuleViewModel.loginScene)
        )
        MTAccount.subscribe().postValue(AccountLiveEvent(15, AccountAuthLoginResult(2)))
    }

    // This screen is always shown in Simplified Chinese
    override fun getResources(): Resources {
        // The shared Resources configuration is updated in place whenever its language differs.
        // For example, an English device ("en") gets the zh-CN locale on the next call.
        return super.getResources().apply {
            if (configuration.locale.language != AccountLanauageUtil.AccountLanuage.ZHCN.lanCode) {
                updateConfiguration(AccountSdkContextWrapper.getConfiguration(this, locale), displayMetrics)
            }
        }
    }

    /**
     * Rebuilt on each access from the zh-CN language and country codes.
     */
    private val locale: Locale
        get() = AccountLanauageUtil.AccountLanuage.ZHCN.let { Locale(it.lanCode, it.countryCode) }
}
