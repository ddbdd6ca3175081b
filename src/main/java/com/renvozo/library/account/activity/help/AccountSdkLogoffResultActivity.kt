/*
 * Shows a screen for looking up an account's logoff status by phone number with area code or by
 * account ID. onCreate picks the starting area code, adds a phone input filter keyed to it, and
 * wires the switch, text and query listeners. The shared queryType field decides what the switch
 * toggles to and which path the query button takes: phone mode asks the view model to request a
 * verification code, and ID mode opens the phone input screen. Tapping the area code opens the
 * code picker for a result, and onActivityResult writes the returned code back and re-applies the
 * filter.
 */
package com.renvozo.library.account.activity.help

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkInputPhoneActivity
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.viewmodel.AccountSdkInputPhoneViewModel
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean
import com.renvozo.library.account.util.AccountSdkConfigurationUtil
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUIUtil
import com.renvozo.library.account.widget.AccountSdkClearEditText
import com.renvozo.library.account.widget.AccountSdkNewTopBar

class AccountSdkLogoffResultActivity : BaseAccountSdkActivity() {
    /**
     * Starts in phone mode; btnSwitch flips this between QUERY_BY_PHONE and QUERY_BY_ID, and
     * btnQuery branches on it.
     */
    private var queryType = QUERY_BY_PHONE

    private lateinit var etPhoneNumber: AccountSdkClearEditText
    private lateinit var btnQuery: Button
    private lateinit var btnSwitch: Button
    private lateinit var tvAreaCode: TextView

    /**
     * One bean is reused by every query, so each query branch overwrites phoneCC, phoneNum and
     * accountId to keep values from the other mode from carrying over; from is set only here.
     */
    private val accountSdkVerifyPhoneDataBean = AccountSdkVerifyPhoneDataBean().apply {
        from = 6
    }

    /**
     * Created on first use from a provider scoped to this activity.
     */
    private val viewModel: AccountSdkInputPhoneViewModel by lazy { createViewModel() }

    private fun createViewModel(): AccountSdkInputPhoneViewModel {
        return ViewModelProvider(this).get(AccountSdkInputPhoneViewModel::class.java)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the picker launched by tvAreaCode are handled; a cancelled pick leaves
        // the current code and filter as they were.
        if (REQ_CODE_COUNTRY_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            val bean = data?.getSerializableExtra("MOBILE_CODE_BEAN") as AccountSdkMobileCodeBean?
            bean?.run {
                val tempCode = code
                tvAreaCode.text = "+$tempCode"
                // The filter gets the bare code here, without the leading plus that the label
                // shows.
                AccountSdkLoginUIUtil.addPhoneFilter(etPhoneNumber, tempCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_logoff_result_activity)

        val topBar = findViewById<AccountSdkNewTopBar>(R.id.account_sdk_new_top_bar)
        topBar!!.setOnBackClickListener { finish() }

        tvAreaCode = requireViewById(R.id.tv_area_code)
        //默认选中区号
        val userChooseAreaCode = AccountSdkMobilePhoneCodeActivity.userChooseAreaCode
        // Precedence is the code the user last chose, then the history user's phone_cc unless it
        // is empty or "0", then the configured default; if none applies, the label keeps its
        // layout text.
        if (userChooseAreaCode.isNullOrEmpty()) {
            val persistentUser: AccountSdkUserHistoryBean? =
                AccountSdkPersistentHistoryUserUtil.readHistoryUserInfoByPlatform()
            if (persistentUser != null && !persistentUser.phone_cc.isNullOrEmpty() && persistentUser.phone_cc != "0") {
                tvAreaCode.text = String.format(
                    "+%s",
                    persistentUser.phone_cc
                )
            } else if (!AccountSdkConfigurationUtil.DEFAULT_AREA_CODE.isNullOrEmpty()) {
                tvAreaCode.text = String.format(
                    "+%s",
                    AccountSdkConfigurationUtil.DEFAULT_AREA_CODE
                )
            }
        } else {
            tvAreaCode.text = String.format(
                "+%s",
                AccountSdkMobilePhoneCodeActivity.userChooseAreaCode
            )
        }

        etPhoneNumber = requireViewById(R.id.et_phone_number)
        btnQuery = requireViewById(R.id.btn_query)
        btnSwitch = requireViewById(R.id.btn_switch)

        // Must run after the label is filled, because the filter is keyed to the label text, so a
        // label of "+44" passes "+44".
        AccountSdkLoginUIUtil.addPhoneFilter(etPhoneNumber, tvAreaCode.text.toString())

        // Switching to ID mode hides the area code and removes the filter so non-phone text can be
        // typed; switching back restores the filter from the current label, and typed text is kept
        // either way.
        btnSwitch.setOnClickListener {
            if (queryType == QUERY_BY_PHONE) {
                queryType = QUERY_BY_ID
                tvAreaCode.visibility = View.GONE
                btnSwitch.setText(R.string.accountsdk_account_query_by_contact_method)
                etPhoneNumber.setHint(R.string.accountsdk_please_input_account_id)
                AccountSdkLoginUIUtil.removePhoneFilter(etPhoneNumber)
            } else {
                queryType = QUERY_BY_PHONE
                tvAreaCode.visibility = View.VISIBLE
                btnSwitch.setText(R.string.accountsdk_account_query_by_id)
                etPhoneNumber.setHint(R.string.accountsdk_account_input_logoff_phone_number)
                AccountSdkLoginUIUtil.addPhoneFilter(etPhoneNumber, tvAreaCode.text.toString())
            }
        }

        etPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only the activated look follows the text; clicks still reach the query listener,
                // which does its own empty check.
                btnQuery.isActivated = !s.isNullOrEmpty()
            }
        })

        tvAreaCode.setOnClickListener {
            startActivityForResult(
                Intent(
                    this,
                    AccountSdkMobilePhoneCodeActivity::class.java
                ), REQ_CODE_COUNTRY_CODE
            )
        }

        btnQuery.setOnClickListener {
            val queryId = etPhoneNumber.text.toString()
            if (TextUtils.isEmpty(queryId)) {
                // The hint is shown as the message, and it always matches the current mode because
                // the switch updates it.
                toastOnUIThreadCenter(etPhoneNumber.hint.toString())
                return@setOnClickListener
            }

            if (queryType == QUERY_BY_PHONE) {
                // Strips the plus and surrounding whitespace, so "+44" becomes "44".
                accountSdkVerifyPhoneDataBean.phoneCC = tvAreaCode.text.toString().replace("+", "").trim { it <= ' ' }
                accountSdkVerifyPhoneDataBean.phoneNum = queryId
                accountSdkVerifyPhoneDataBean.accountId = ""

                viewModel.requestVerifyCode(this, accountSdkVerifyPhoneDataBean, null, -1)
            } else {
                accountSdkVerifyPhoneDataBean.phoneCC = ""
                accountSdkVerifyPhoneDataBean.phoneNum = ""
                accountSdkVerifyPhoneDataBean.accountId = queryId

                // ID mode skips the view model and hands the bean straight to the phone input
                // screen.
                AccountSdkInputPhoneActivity.start(this, accountSdkVerifyPhoneDataBean)
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AccountSdkLogoffResultActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * Matched in onActivityResult to recognise the area code picker's result.
         */
        const val REQ_CODE_COUNTRY_CODE = 1000
        const val QUERY_BY_PHONE = 2
        const val QUERY_BY_ID = 1
    }
}
