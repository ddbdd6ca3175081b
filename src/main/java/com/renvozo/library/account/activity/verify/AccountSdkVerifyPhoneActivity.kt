/*
 * Hosts the SMS code step: it reads an AccountSdkVerifyPhoneDataBean from the intent, shows the
 * target number, reports a statistics event chosen by the bean's from value and places
 * NewAccountSdkSmsVerifyFragment in fragment_content. The bean is stored on a
 * PhoneVerifyViewModel, which the overridden default factory builds whenever
 * AccountSdkSmsViewModel is requested. Back presses from the top bar or the key go first to the
 * fragment when it implements OnKeyDownHandler, and close the page only if the fragment does not
 * handle them.
 */
package com.renvozo.library.account.activity.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsVerifyFragment
import com.renvozo.library.account.activity.screen.fragment.OnKeyDownHandler
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel
import com.renvozo.library.account.activity.viewmodel.PhoneVerifyViewModel
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.widget.AccountSdkNewTopBar

/**
 * 短信验证码页面
 */
class AccountSdkVerifyPhoneActivity : BaseAccountLoginRegisterActivity() {

    companion object {

        const val EXTRA_NAME_DATA = "verify_data"

        /**
         * Both starters accept a null bean; intentData then finishes the page immediately.
         */
        @JvmStatic
        fun start(act: Activity,accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean?) {
            val intent = Intent(act, AccountSdkVerifyPhoneActivity::class.java)
            intent.putExtra(EXTRA_NAME_DATA, accountSdkVerifyPhoneDataBean)
            act.startActivity(intent)
        }

        fun startForResult(act: Activity, requestCode: Int,accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean?) {
            val intent = Intent(act, AccountSdkVerifyPhoneActivity::class.java)
            intent.putExtra(EXTRA_NAME_DATA, accountSdkVerifyPhoneDataBean)
            act.startActivityForResult(intent, requestCode)
        }

    }

    /**
     * The cast holds only because defaultViewModelProviderFactory below returns a
     * PhoneVerifyViewModel for the AccountSdkSmsViewModel class.
     */
    private val viewModel: PhoneVerifyViewModel by lazy {
        ViewModelProvider(this).get(AccountSdkSmsViewModel::class.java) as PhoneVerifyViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_login_verify_phone_activity)

        // The top bar has no KeyEvent to pass, so onBackAction builds a key-down event for the
        // fragment; if the fragment consumes it the page stays open.
        findViewById<AccountSdkNewTopBar>(R.id.accountsdk_login_top_bar)!!.setOnBackClickListener {
           if (onBackAction(KeyEvent.KEYCODE_BACK, null)){
               return@setOnBackClickListener
           }
           finish()
        }

        intentData()
    }


    private fun intentData() {
        val intent = intent
        // A missing extra finishes the page before the view model receives the bean, so exitPage
        // then falls back to the base value.
        val data = intent.getSerializableExtra(EXTRA_NAME_DATA) as AccountSdkVerifyPhoneDataBean?
        if (data == null) {
            finish()
            return
        }
        requireViewById<TextView>(R.id.tv_sub_title).apply {
            text =
                getString(R.string.accoun_verification_code_sent_via_sms, data.phoneCC, data.phoneEncode)
        }
        viewModel.accountSdkVerifyPhoneDataBean = data
        // from picks the statistics event; values other than 1 and 0 report none.
        when (data.from) {
            1 -> {
                AccountStatisApi.requestStatics(
                    this,
                    SceneType.FULL_SCREEN,
                    "1",
                    "1",
                    "C1A1L2"
                )
            }
            0 -> {
                AccountStatisApi.requestStatics(
                    this,
                    SceneType.FULL_SCREEN,
                    "4",
                    "1",
                    "C4A1L2"
                )
            }
        }

        // commitAllowingStateLoss lets the fragment be placed even if state was already saved, at
        // the cost that this transaction can be lost if the activity is restored.
        supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.fragment_content,
                NewAccountSdkSmsVerifyFragment.newInstance(R.string.accountsdk_login_submit)
            )
            commitAllowingStateLoss()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While finishing, back falls through to the default handling; otherwise the key is always
        // consumed, either by the fragment or by finishing here.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing) {
            if (onBackAction(keyCode, event)) {
                return true
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns true only when the fragment in fragment_content implements OnKeyDownHandler and
     * reports the key handled; any other fragment leaves the decision to the caller.
     */
    private fun onBackAction(keyCode: Int, event: KeyEvent?): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_content)
        if (fragment is OnKeyDownHandler) {
            if (fragment.onKeyDown(keyCode, event ?: KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) {
                return true
            }
        }
        return false
    }

    /**
     * A new factory is built on each access, but only AccountSdkSmsViewModel is swapped; every
     * other class goes to the shared AndroidViewModelFactory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return if (modelClass == AccountSdkSmsViewModel::class.java) {
                    PhoneVerifyViewModel(application) as T
                } else {
                    ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                        .create(modelClass)
                }
            }
        }

    /**
     * Maps from 1 to 1 and 0 to 0; any other value, or no bean at all, uses the base class result.
     */
    override fun exitPage(): Int {
        return viewModel.accountSdkVerifyPhoneDataBean?.let { data ->
            when (data.from) {
                1 -> {
                    1
                }
                0 -> {
                    0
                }
                else -> {
                    super.exitPage()
                }
            }
        } ?: super.exitPage()
    }
}
