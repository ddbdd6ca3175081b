/*
 * Builds the help center from a quick-tools list and an FAQ list, both supplied by the view model
 * after initialize(from). Taps on either list come back as string resource ids and are routed here
 * to one of several actions: login-method or bind-method queries, forgot password, logoff results,
 * the FAQ screen, or a feedback event published through MTAccount. The two start overloads carry
 * either an email or an area code and phone number, which are passed on to the forgot-password
 * flow.
 */
package com.renvozo.library.account.activity.help

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkLoginMethodActivity
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.help.viewmodel.AccountSdkHelpCenterViewModel
import com.renvozo.library.account.event.ClickFeedbackEvent
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.livedata.AccountLiveEvent
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.util.login.QuerySession
import com.renvozo.library.account.widget.AccountSdkNewTopBar

/**
 * 帮助中心 Activity
 */
class AccountSdkHelpCenterActivity : BaseAccountSdkActivity() {

    private val viewModel by lazy {
        ViewModelProvider(this).get(AccountSdkHelpCenterViewModel::class.java)
    }

    /**
     * Any launched screen that returns RESULT_OK closes the help center as well. Other result
     * codes leave it open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_help_center_activity)
        val rvQuickTools: RecyclerView = requireViewById(R.id.rv_quick_tools)
        val rvFaq: RecyclerView = requireViewById(R.id.rv_faq)
        val mSdkTopBar: AccountSdkNewTopBar = requireViewById(R.id.account_sdk_new_top_bar)
        mSdkTopBar.setOnBackClickListener { finish() }
        // The value defaults to 3 when the extra is absent and is passed unchanged to initialize.
        val from = intent.getIntExtra(KEY_FROM, 3)
        // Each start overload fills only one kind of contact, so either email or area code and
        // phone number stay null here. forgetPwd receives whatever is present.
        val email: String? = intent?.getStringExtra("email")
        val areaCode: String? = intent?.getStringExtra("areaCode")
        val phoneNumber: String? = intent?.getStringExtra("phoneNumber")

        // Dispatches on the string resource id of the tapped item, and ids not listed below are
        // ignored.
        val onItemClickListener = object : AccountSdkHelpCenterViewModel.OnItemClickListener {
            override fun onItemClick(stringId: Int) {
                when (stringId) {
                    R.string.accountsdk_query_login_method -> {
                        // The same activity serves both queries, told apart only by the
                        // QuerySession value: 0 here and 1 in the bind-method branch.
                        AccountSdkLoginMethodActivity.start(this@AccountSdkHelpCenterActivity, QuerySession(0))
                    }
                    R.string.accountsdk_query_bind_method -> {
                        AccountSdkLoginMethodActivity.start(this@AccountSdkHelpCenterActivity, QuerySession(1))
                    }
                    R.string.accountsdk_login_forget_password -> {
                        AccountSdkLoginUtil.forgetPwd(this@AccountSdkHelpCenterActivity, areaCode, phoneNumber, email)
                    }
                    R.string.account_sdk_query_logout_results -> {
                        AccountSdkLogoffResultActivity.start(this@AccountSdkHelpCenterActivity)
                    }
                    // These four ids double as FAQ types. The id itself is forwarded, and
                    // AccountSdkFAQActivity passes it to its view model's initialize.
                    R.string.account_sdk_email_is_registered,R.string.account_sdk_no_mobile_phone_verification_code_received,R.string.account_sdk_no_email_verification_code_received,R.string.account_sdk_phone_or_email_is_registered -> {
                        AccountSdkFAQActivity.start(this@AccountSdkHelpCenterActivity, stringId)
                    }
                    R.string.accountsdk_query_feedback -> { //反馈
                        AccountSdkLog.d("clickFeedbackEvent 触发点击")
                        // No screen is opened. Event code 19 with a ClickFeedbackEvent is set on
                        // the live data from MTAccount.subscribe, and whoever observes it decides
                        // how to react.
                        val accountObserver = MTAccount.subscribe()
                        val clickFeedbackEvent = ClickFeedbackEvent(activity)
                        accountObserver.value =
                            AccountLiveEvent(19, clickFeedbackEvent)
                    }
                    else -> {
                        // nothing
                    }
                }
            }
        }

        // The listener is assigned first, then initialize runs. Only after that are the adapters
        // read and counted, so they reflect the chosen from value.
        viewModel.onItemCLickListener = onItemClickListener
        viewModel.initialize(from)
        rvFaq.adapter = viewModel.faqAdapter
        rvQuickTools.adapter = viewModel.quickToolAdapter

        // When there are no quick tools for this from value, the header above the empty list is
        // hidden.
        if (viewModel.quickToolAdapter.itemCount == 0) {
            val tvQuickTools: TextView = requireViewById(R.id.tv_quick_tools)
            tvQuickTools.visibility = View.GONE
        }
    }

    companion object {

        private const val KEY_FROM = "from"

        /**
         * 需要邮箱
         */
        @JvmStatic
        fun start(context: Context, from: Int, email: String? = null) {
            val intent = Intent(context, AccountSdkHelpCenterActivity::class.java)
            intent.putExtra(KEY_FROM, from)
            intent.putExtra("email", email)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * 需要手机号
         */
        @JvmStatic
        fun start(context: Context, from: Int, areaCode: String, phoneNumber: String) {
            val intent = Intent(context, AccountSdkHelpCenterActivity::class.java)
            intent.putExtra(KEY_FROM, from)
            intent.putExtra("areaCode", areaCode)
            intent.putExtra("phoneNumber", phoneNumber)
            // This is the same new-task rule as in the email overload.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

}
