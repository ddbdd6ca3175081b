/*
 * Collects the country calling code and phone number for a verification-code request, then starts
 * that request with the data bean it was given. onCreate reads the bean from the launch intent,
 * picks the first area code available, and wires the inputs. setButtonEnable copies the shown code
 * and number into the shared bean and enables submit only when both are filled. It runs on start,
 * on every text change and after a new code is picked. Results from the code picker update the
 * code and input filters; an OK result from the verification request is handed back to this
 * screen's caller.
 */
package com.renvozo.library.account.activity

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
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.viewmodel.AccountSdkInputPhoneViewModel
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean
import com.renvozo.library.account.util.AccountSdkConfigurationUtil
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUIUtil
import com.renvozo.library.account.widget.AccountSdkNewTopBar

/**
 * 用户输入手机号页面
 *
 *
 * **完成如下操作：**
 *
 *  * 用户选择手机国家区号
 *  * 用户输入手机号码
 *  * 请求发送验证码
 *
 */
class AccountSdkInputPhoneActivity : BaseAccountSdkActivity() {

    /**
     * Created lazily through ViewModelProvider, scoped to this activity, so it is first built when
     * submit is clicked.
     */
    private val viewModel: AccountSdkInputPhoneViewModel by lazy { createViewModel(this) }
    /**
     * Shared state: each setButtonEnable call writes phoneCC and phoneNum into this bean, which
     * onSubmitClicked sends unchanged.
     */
    private lateinit var accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean

    private lateinit var etLoginPhone: EditText
    private lateinit var tvLoginAreaCode: TextView
    private lateinit var btnSubmit: Button


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_input_phone_activity)
        val entity = intent.getSerializableExtra(KEY_ENTITY)
        // Without the bean the screen cannot work, so it closes before any lateinit view or bean
        // is assigned.
        if (entity == null) {
            finish()
            return
        }
        accountSdkVerifyPhoneDataBean = entity as AccountSdkVerifyPhoneDataBean

        val top_bar: AccountSdkNewTopBar
        top_bar =
            findViewById<View>(R.id.accountsdk_login_top_bar) as AccountSdkNewTopBar
        top_bar.setOnBackClickListener(View.OnClickListener { finish() })

        btnSubmit = findViewById<View>(R.id.btn_submit) as Button
        btnSubmit.setOnClickListener { onSubmitClicked(this@AccountSdkInputPhoneActivity) }

        tvLoginAreaCode = findViewById<View>(R.id.tv_login_phone_areacode) as TextView

        // Area code precedence: the code last picked in the picker screen, then the stored history
        // user's code, then the configured default. If none applies, the layout's own text stays.
        if (!TextUtils.isEmpty(AccountSdkMobilePhoneCodeActivity.userChooseAreaCode)) {
            tvLoginAreaCode!!.text =
                "+%s".format(AccountSdkMobilePhoneCodeActivity.userChooseAreaCode)
        } else {
            // 缓存弹窗数据没有的话，取缓存用户数据
            val bean = AccountSdkPersistentHistoryUserUtil.readHistoryUserInfoByPlatform()
            val phoneCC = bean?.phone_cc
            // A stored code of "0" is treated as absent, so it falls through to the default.
            if (bean != null && !phoneCC.isNullOrEmpty() && !bean.phone_cc.equals("0")) {
                tvLoginAreaCode!!.text = "+%s".format(bean.phone_cc)
            } else if (!TextUtils.isEmpty(AccountSdkConfigurationUtil.DEFAULT_AREA_CODE)) {
                //缓存用户数据没有，取默认配置数据
                tvLoginAreaCode!!.text =
                    "+%s".format(AccountSdkConfigurationUtil.DEFAULT_AREA_CODE)
            }
        }
        etLoginPhone = findViewById<View>(R.id.et_login_phone_num) as EditText
        tvLoginAreaCode!!.setOnClickListener { onAreaCodeClicked(this@AccountSdkInputPhoneActivity) }
        // Uses the displayed text, which carries the "+" prefix, e.g. "+86".
        AccountSdkLoginUIUtil.setPhoneFilters(this, tvLoginAreaCode!!.text.toString(), etLoginPhone)
        val from = accountSdkVerifyPhoneDataBean.from
        val tv_top_content =
            findViewById<View>(R.id.accountsdk_login_top_content) as TextView
        // Only from value 5 swaps in the bind tip; any other value keeps the layout's heading.
        if (from == 5) {
            tv_top_content.text = getString(R.string.accountsdk_input_phone_bind_tip)
        }
        // Syncs the bean and button once with the starting values, before the user types anything.
        setButtonEnable()
        etLoginPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                setButtonEnable()
            }
        })
        etLoginPhone.requestFocus()
        // The phone field's left padding follows the area code view's width. For example, a code
        // view 120 px wide gives the field 120 px of left padding, so typed digits start after the
        // code. The padding is reset only when it differs, which avoids needless relayouts.
        tvLoginAreaCode.addOnLayoutChangeListener { _: View?, left: Int, _: Int, right: Int, _: Int, _: Int, _: Int, _: Int, _: Int ->
            val spacing = right - left
            if (etLoginPhone.paddingLeft != spacing) {
                //左边距跟随区号宽度
                etLoginPhone.setPadding(
                    spacing,
                    etLoginPhone.paddingTop,
                    etLoginPhone.paddingRight,
                    etLoginPhone.paddingBottom
                )
            }
        }
    }

    /**
     * 点击选择手机区号
     */
    private fun onClickAreaCode() {
        // Picker result comes back in onActivityResult under REQ_CODE_COUNTRY_CODE.
        val intent =
                Intent(
                this,
                AccountSdkMobilePhoneCodeActivity::class.java
            )
        startActivityForResult(
            intent,
            REQ_CODE_COUNTRY_CODE
        )
    }

    private fun setButtonEnable() {
        // Strips the "+" and any whitespace or control characters, so "+86 " becomes "86".
        val phoneCC = tvLoginAreaCode!!.text.toString()
            .replace("+", "")
            .trim { it <= ' ' }
        accountSdkVerifyPhoneDataBean.phoneCC = phoneCC
        val phoneNum = etLoginPhone!!.text.toString()
            .trim()
        accountSdkVerifyPhoneDataBean.phoneNum = phoneNum
        // Both parts must be non-empty after trimming; a number of only spaces keeps submit
        // disabled.
        val enable = phoneCC.isNotEmpty() && phoneNum.isNotEmpty()
        AccountSdkLoginUIUtil.setButtonState(enable, enable, btnSubmit)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == REQ_CODE_COUNTRY_CODE) {
            if (resultCode == RESULT_OK && intent != null) {
                // A missing extra or a cancelled pick leaves the current code, filters and bean
                // untouched.
                val mobileCode = intent.getSerializableExtra("MOBILE_CODE_BEAN")
                        as AccountSdkMobileCodeBean?
                if (mobileCode != null) {
                    tvLoginAreaCode!!.text = "+" + mobileCode.code
                    // Re-applies the input filters for the new code, then re-syncs the bean and
                    // button.
                    AccountSdkLoginUIUtil.setPhoneFilters(this, mobileCode.code, etLoginPhone)
                    setButtonEnable()
                }
            }
        } else if (requestCode == REQ_CODE_QUERY) {
            if (resultCode == RESULT_OK) {
                // Passes the verification result and its data straight back to this screen's
                // caller, then closes. A non-OK result leaves the user here to retry.
                setResult(resultCode, intent)
                finish()
            }
        }
    }

    private fun createViewModel(activity: AccountSdkInputPhoneActivity): AccountSdkInputPhoneViewModel {
        return ViewModelProvider(activity).get(
            AccountSdkInputPhoneViewModel::class.java
        )
    }

    companion object {
        private const val KEY_ENTITY = "entity"
        private const val REQ_CODE_COUNTRY_CODE = 17
        private const val REQ_CODE_QUERY = 18

        @JvmStatic
        fun start(
            context: Context,
            accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean
        ) {
            val intent =
                Intent(
                    context,
                    AccountSdkInputPhoneActivity::class.java
                )
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK //非activity要添加此flag
            }
            intent.putExtra(KEY_ENTITY, accountSdkVerifyPhoneDataBean)
            context.startActivity(intent)
        }

        @JvmStatic
        private fun onAreaCodeClicked(activity: AccountSdkInputPhoneActivity) {
            activity.onClickAreaCode()
        }


        @JvmStatic
        private fun onSubmitClicked(activity: AccountSdkInputPhoneActivity) {
            // Request code 18 is passed so the verification step's result is recognised by
            // onActivityResult. The null argument is forwarded as given.
            val viewModel = activity.viewModel
            viewModel.requestVerifyCode(
                activity,
                activity.accountSdkVerifyPhoneDataBean,
                null,
                REQ_CODE_QUERY
            )
        }
    }
}
