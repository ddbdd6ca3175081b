/*
 * Screen fragment where the user enters an area code and a phone number to request an SMS login
 * code. In onViewCreated it picks the area code by priority, lets a stored verification result
 * override it, and then wires the click listeners and a text watcher. On every edit, the watcher
 * reports the number to the shared SMS view model and enables or disables the get-code button. A
 * get-code click passes through a phone check, a network check and an optional agreement prompt
 * before startGetSms hands off to the view model's gotoVerify. The chosen keyboard flag moves
 * through the view model between onPause and onResume.
 */
package com.renvozo.library.account.activity.login.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.screen.fragment.AccountEmailSubscribeFragment
import com.renvozo.library.account.activity.screen.fragment.AccountPlatformExpandableFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.databinding.AccountsdkLoginSmsInputFragmentBinding
import com.renvozo.library.account.fragment.BaseBindingAccountFragment
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.AccountSdkConfigurationUtil
import com.renvozo.library.account.util.AccountSdkH5Router
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil
import com.renvozo.library.account.util.AccountSdkTipsUtil
import com.renvozo.library.account.util.login.AccountSdkLoginRouter
import com.renvozo.library.account.util.login.AccountSdkLoginUIUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.widget.AccountSdkClearEditText

class NewAccountSdkSmsInputFragment : BaseBindingAccountFragment<AccountsdkLoginSmsInputFragmentBinding>(),
    View.OnClickListener {

    companion object {

        /**
         * Request code that onActivityResult matches; only results with this code are read for a
         * new mobile code bean.
         */
        const val REQ_CODE_COUNTRY_CODE = 17

        @JvmStatic
        fun newInstance(): NewAccountSdkSmsInputFragment {
            return NewAccountSdkSmsInputFragment()
        }
    }

    /**
     * Scoped to the parent fragment when there is one, otherwise to the activity, so sibling
     * screens under the same owner get the same instance and share its phone, session and scene
     * state.
     */
    private val mViewModel: AccountSdkSmsViewModel by lazy {
        val owner: ViewModelStoreOwner = parentFragment ?: requireActivity()
        ViewModelProvider(owner).get(AccountSdkSmsViewModel::class.java)
    }

    private val agreeRuleViewModel: AccountSdkRuleViewModel by lazy {
        val owner: ViewModelStoreOwner = parentFragment ?: requireActivity()
        ViewModelProvider(owner).get(AccountSdkRuleViewModel::class.java)
    }

    /**
     * Adds the email-subscribe, agree-rule and platform-login children only when their containers
     * are empty, so re-running after the fragment manager restores children does not stack
     * duplicates.
     */
    private fun initAgreeRuleLayout() {
        if (mViewModel.isShowAgreeLayout()) {
            if (childFragmentManager.findFragmentById(R.id.fragment_email_subscribe_content) == null) {
                val transaction = childFragmentManager.beginTransaction()
                transaction.add(R.id.fragment_email_subscribe_content, AccountEmailSubscribeFragment())
                transaction.commitAllowingStateLoss()
            }
            if (childFragmentManager.findFragmentById(R.id.fragment_agree_rule_content) == null) {
                val transaction = childFragmentManager.beginTransaction()
                transaction.add(R.id.fragment_agree_rule_content, AccountAgreeRuleFragment())
                transaction.commitAllowingStateLoss()
            }
        }
        // The platform fragment needs a login session, so loginSession must be non-null whenever
        // isShowThirdPartyLogin is true, or the !! throws.
        if (mViewModel.isShowThirdPartyLogin()) {
            if (childFragmentManager.findFragmentById(R.id.fly_platform_login) == null) {
                val transaction = childFragmentManager.beginTransaction()
                transaction.add(
                    R.id.fly_platform_login,
                    AccountPlatformExpandableFragment.newInstance(mViewModel.loginSession!!)
                )
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * The cast throws if the host activity is not a BaseAccountSdkActivity, and it fails with a
     * null activity when the fragment is detached.
     */
    private val baseActivity: BaseAccountSdkActivity get() = (activity as BaseAccountSdkActivity)

    /**
     * 去看是否需要进行人机校验
     */
    private fun startGetSms(baseActivity: BaseAccountSdkActivity) {
            // The area code is normalised the same way as in onClick: for example, a label of
            // "+852 " becomes "852", and a null label falls back to "86". The keyboard callbacks
            // let the captcha flow hide and restore the keyboard on the phone field.
            mViewModel.gotoVerify(
                baseActivity,
                (dataBinding.tvLoginAreacode.text?.toString() ?: "+86").replace("+", "").trim(),
                dataBinding.etLoginPhone.text.toString().trim(),
                object : AccountSdkCaptchaUtil.OnKeyboardCallback {
                    override fun hideKeyboard() {
                        this@NewAccountSdkSmsInputFragment.hideKeyboard(dataBinding.etLoginPhone)
                    }

                    override fun showKeyboard() {
                        this@NewAccountSdkSmsInputFragment.showKeyboard(dataBinding.etLoginPhone)
                    }
                })
    }

    /**
     * Tells the base fragment which view owns keyboard focus.
     */
    override fun getCurrentFocus(): EditText = dataBinding.etLoginPhone

    override fun getLayoutId(): Int = R.layout.accountsdk_login_sms_input_fragment


    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AccountSdkLog.d("onActivityResult : $requestCode , $resultCode")
        if (requestCode == REQ_CODE_COUNTRY_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The extra is cast as a nullable bean, so a missing extra ends up as null and is
                // ignored below rather than throwing.
                val mobileCodeBean = data.getSerializableExtra("MOBILE_CODE_BEAN") as AccountSdkMobileCodeBean?
                AccountSdkLog.d("onActivityResult -> mobileCodeBean is $mobileCodeBean")
                if (mobileCodeBean != null) {
                    // The view model gets the new code before the label changes. Then onResume,
                    // which runs after this callback, reapplies the phone length filter for the
                    // new code. The code!! throws if the bean carries a null code.
                    mViewModel.onPhoneChanged(
                        mobileCodeBean.code!!,
                        dataBinding.etLoginPhone.text.toString()
                    )
                    // For example, code "852" shows as "+852".
                    dataBinding.tvLoginAreacode.text = String.format("+%s", mobileCodeBean.code)
                }
            } else if (data == null) {
                AccountSdkLog.w("onActivityResult -> data is null ")
            }
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        val activity = baseActivity
        if (id == R.id.tv_login_areacode) {
            mViewModel.getAreaCode(activity, this)
        } else if (id == R.id.btn_login_get_sms) {
            val areaCode: String =
                (dataBinding.tvLoginAreacode.text?.toString() ?: "+86").replace("+", "").trim()
            val phoneStr = dataBinding.etLoginPhone.text.toString().trim()
            // The checks run in order, and each one can stop the flow: number format for the area
            // code, then network availability (with a full-screen flag), then analytics, then the
            // optional agreement prompt.
            if (AccountSdkLoginUIUtil.isPhoneNumLegal(activity, areaCode, phoneStr)) {

                //网络环境判断
                if (AccountSdkLoginUtil.canNetWording(activity, mViewModel.sceneType == SceneType.FULL_SCREEN)) {
                    mViewModel.analyticsGetSmsCode()
                    if (mViewModel.isShowAgreeLayout()) {
                        // When the agreement layout is shown, the SMS request is deferred to the
                        // callback, which runs only through showAgreeTip.
                        agreeRuleViewModel.showAgreeTip(activity) { startGetSms(activity) }
                    } else {
                        startGetSms(activity)
                    }
                }
            }
        } else if (id == R.id.tv_login_by_password || id == R.id.btn_login_by_password) {
            // Does nothing when no login session exists.
            mViewModel.loginSession?.let { AccountSdkLoginRouter.phonePasswordLogin(view.context, it) }
        } else if (id == R.id.tv_phone_unavailable1 || id == R.id.iv_arrow) {
            // 手机号不可用
            AccountSdkH5Router.startPhoneUnavailable(view.context)
        }
    }


    override fun onPause() {
        super.onPause()
        // Saves the current keyboard flag in the view model so it survives fragment recreation.
        mViewModel.showKeyboard = mShowKeyboard
    }

    override fun onResume() {
        // Restores the flag before super.onResume. The phone field is asked for focus only when
        // the saved flag is false.
        mShowKeyboard = mViewModel.showKeyboard
        if (!mShowKeyboard) {
            dataBinding.etLoginPhone.requestFocus()
        }
        super.onResume()
        // Reapplies the length filter on every resume, which picks up an area code changed by
        // onActivityResult.
        AccountSdkLoginUIUtil.setPhoneFilters(
            activity,
            dataBinding.tvLoginAreacode.text.toString(),
            dataBinding.etLoginPhone
        )
    }

    /**
     * Called on each text change and once at setup. It keeps the view model's phone in sync and
     * enables the button only when both the area code and the number are non-empty.
     */
    private fun setButtonEnable() {
        val areaCode: String =
            (dataBinding.tvLoginAreacode.text?.toString() ?: "+86").replace("+", "").trim()
        val phoneStr = dataBinding.etLoginPhone.text.toString().trim()
        mViewModel.onPhoneChanged(areaCode, phoneStr)
        AccountSdkLoginUIUtil.setButtonState(
            (areaCode.isNotEmpty() && phoneStr.isNotEmpty()), dataBinding.btnLoginGetSms
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AccountSdkTipsUtil.setEditTextHintTextSize(
            dataBinding.etLoginPhone,
            getString(R.string.accountsdk_login_phone),
            16
        )
        // The view model keeps this value as the current view type.
        mViewModel.viewType = 1

        // 设置验证手机号界面传入的历史存储或自行传入的国家区号字段
        val phoneExtra = mViewModel.phoneExtra

        // When a phone number was passed in, only its area code is applied. If that area code is
        // empty, the label keeps its layout text. A value already starting with "+" is used as is.
        if (!phoneExtra?.phoneNumber.isNullOrEmpty()) {
            // 只设置国家区号相关信息
            if (!phoneExtra!!.areaCode.isNullOrEmpty()) {
                // 支持传入已经格式化好的区号
                if (phoneExtra.areaCode!!.startsWith("+")) {
                    dataBinding.tvLoginAreacode.text = phoneExtra.areaCode
                } else {
                    dataBinding.tvLoginAreacode.text = String.format("+%s", phoneExtra.areaCode)
                }
            }
        }
        else{
            // 优先使用用户手动选择的国家区号
            if (!AccountSdkMobilePhoneCodeActivity.userChooseAreaCode
                    .isNullOrEmpty()
            ) {
                dataBinding.tvLoginAreacode.text = String.format(
                    "+%s",
                    AccountSdkMobilePhoneCodeActivity.userChooseAreaCode
                )
            } else {
                // 其次使用历史缓存账号，设置历史账号中的国家区号
                val lastLoginUserBean: AccountSdkUserHistoryBean? =
                    AccountSdkPersistentHistoryUserUtil.readHistoryUserInfoByPlatform()
                // A phone_cc of "0" counts as absent, just like null or empty.
                if (!lastLoginUserBean?.phone_cc.isNullOrEmpty() && lastLoginUserBean?.phone_cc != "0") {
                    dataBinding.tvLoginAreacode.text = String.format("+%s", lastLoginUserBean?.phone_cc)
                } else {
                    // 如果都没有，则使用默认的本地化国家区号
                    if (!AccountSdkConfigurationUtil.DEFAULT_AREA_CODE.isNullOrEmpty()) {
                        dataBinding.tvLoginAreacode.text = String.format(
                            "+%s",
                            AccountSdkConfigurationUtil.DEFAULT_AREA_CODE
                        )
                    } else if (!phoneExtra?.areaCode.isNullOrEmpty()) {
                        if (phoneExtra?.areaCode!!.startsWith("+")) {
                            dataBinding.tvLoginAreacode.text = phoneExtra.areaCode
                        } else {
                            dataBinding.tvLoginAreacode.text = String.format("+%s", phoneExtra.areaCode)
                        }
                    }
                }
            }
        }

        // 设置验证结果中的国家区号和手机号
        mViewModel.verifyPhoneDataBeanLiveData.value?.let { verifyPhoneDataBean ->
            if (!verifyPhoneDataBean.phoneCC.isNullOrEmpty()) {
                // 支持传入已经格式化好的区号
                if (verifyPhoneDataBean.phoneCC.startsWith("+")) {
                    // Any stored verification result is applied last, so its phoneCC overrides
                    // every area code chosen above.
                    dataBinding.tvLoginAreacode.text = verifyPhoneDataBean.phoneCC
                } else {
                    dataBinding.tvLoginAreacode.text = String.format("+%s", verifyPhoneDataBean.phoneCC)
                }
            }
            if (!verifyPhoneDataBean.phoneNum.isNullOrEmpty()) {
                // This runs before the text watcher is attached, so no change callback fires here.
                // The explicit setButtonEnable call below covers the prefilled text.
                dataBinding.etLoginPhone.setText(verifyPhoneDataBean.phoneNum)
            }
        }
        dataBinding.tvLoginByPassword.setOnClickListener(this@NewAccountSdkSmsInputFragment)
        dataBinding.tvLoginAreacode.setOnClickListener(this@NewAccountSdkSmsInputFragment)
        dataBinding.btnLoginGetSms.setOnClickListener(this@NewAccountSdkSmsInputFragment)
        // Each edit re-runs setButtonEnable, which also pushes the new number to the view model.
        dataBinding.etLoginPhone.addTextChangedListener(object : AccountSdkClearEditText.AfterTextChangedListener() {
            override fun afterTextChanged(s: Editable) {
                setButtonEnable()
            }
        })
        // Needed once here because text set before the watcher was attached triggered no update.
        setButtonEnable()
        initAgreeRuleLayout()

        dataBinding.sceneType = mViewModel.sceneType
        // sceneType is bound before initView, so the view model sees a binding that already
        // carries the scene.
        mViewModel.initView(baseActivity, dataBinding)

        // 设置手机号EditText光标位于文本末尾
        dataBinding.etLoginPhone.setSelection(dataBinding.etLoginPhone.text?.length ?: 0)

        // 设置手机号的最长位数
        val areaCode : String = (dataBinding.tvLoginAreacode.text?.toString() ?: "+86").replace("+", "").trim()
        // The length filter uses the final area code after all the overrides above.
        AccountSdkLoginUIUtil.setPhoneFilters(activity, areaCode, dataBinding.etLoginPhone)

        // Keeps the phone field's left padding equal to the area-code label's width, so the text
        // starts after the label. For example, a label laid out from 0 to 120 gives a padding of
        // 120. The inequality check skips setPadding when nothing changed, which avoids needless
        // relayouts.
        dataBinding.tvLoginAreacode.addOnLayoutChangeListener(View.OnLayoutChangeListener {v:View, left:Int, top:Int, right:Int, bottom:Int,
                                                                                           oldLeft:Int, oldTop:Int, oldRight:Int, oldBottom:Int ->
            val wd = dataBinding.etLoginPhone.paddingLeft
            if (wd != right - left) {
                dataBinding.etLoginPhone.setPadding(
                    right - left,
                    dataBinding.etLoginPhone.paddingTop,
                    dataBinding.etLoginPhone.paddingRight,
                    dataBinding.etLoginPhone.paddingBottom
                )
            }
        })

        // These listeners share onClick: the password button routes like the password text, and
        // the unavailable text and the arrow both open the phone-unavailable page.
        dataBinding.btnLoginByPassword.setOnClickListener(this@NewAccountSdkSmsInputFragment)
        dataBinding.tvPhoneUnavailable1.setOnClickListener(this@NewAccountSdkSmsInputFragment)
        dataBinding.ivArrow.setOnClickListener(this@NewAccountSdkSmsInputFragment)
    }


}
