/*
 * Collects a phone number for SMS login and starts the code request. Each edit updates
 * lastPhoneNumber, reports it to the SMS view model and refreshes the button. A button click
 * validates the number and checks the network, then logs an analytics event. It then either calls
 * gotoVerify directly or first hands that step to the agreement view model. Both view models come
 * from the parent fragment, or from the activity when there is no parent, so their state outlives
 * this fragment's view. When the agreement layout is shown, email-subscribe and agree-rule child
 * fragments are added to it.
 */
package com.renvozo.library.account.activity.login.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.screen.fragment.AccountEmailSubscribeFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.util.AccountSdkCaptchaUtil
import com.renvozo.library.account.util.AccountSdkTipsUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUIUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.widget.AccountCustomPressedTextView
import com.renvozo.library.account.widget.AccountSdkClearEditText
import com.renvozo.library.account.widget.AccountSdkLoginBaseDialog

class AccountSdkSmsInputFragment : AccountSdkBaseFragment() {
    private lateinit var btnLoginGetSms: AccountCustomPressedTextView
    private lateinit var tvLoginPhone: AccountSdkClearEditText
    /**
     * Area code used for validation and for the phone filters; nothing in this class changes it,
     * so the "86" branch of isPhoneNumLegal is the one taken outside full-screen scenes.
     */
    private var lastAreaCode = "86"
    /**
     * Trimmed text of the phone field, refreshed on every edit by the TextWatcher; the click
     * handler validates and sends this value rather than the raw field text.
     */
    private var lastPhoneNumber = ""
    /**
     * Lazy, so ViewModelProvider is only asked once the fragment is attached; the first use is in
     * onViewCreated.
     */
    private val mViewModel: AccountSdkSmsViewModel by lazy { obtainSmsViewModel(this) }
    private val agreeRuleViewModel: AccountSdkRuleViewModel by lazy { obtainAgreeRuleViewModel(this) }
    /**
     * Built on the first invalid-number click and reused on later ones.
     */
    private var mAccountSdkLoginPhoneDialog: com.renvozo.library.account.widget.AccountSdkLoginBaseDialog? = null

    override fun getCurrentFocus(): EditText = tvLoginPhone

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.accountsdk_ad_login_screen_sms_input_fragment,
            container,
            false
        )

    override fun onPause() {
        super.onPause()
        // Copies the keyboard flag kept by the base class into the view model so that onResume can
        // read it back.
        mViewModel.showKeyboard = mShowKeyboard
    }

    override fun onResume() {
        // Restored before super.onResume() so the flag is already set when the base class runs;
        // when the keyboard is not shown, the phone field still takes focus.
        mShowKeyboard = mViewModel.showKeyboard
        if (!mShowKeyboard) {
            tvLoginPhone.requestFocus()
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnLoginGetSms =
            view.findViewById<AccountCustomPressedTextView>(R.id.btn_login_get_sms)!!
        tvLoginPhone = view.findViewById<AccountSdkClearEditText>(R.id.et_login_phone)!!
        AccountSdkTipsUtil.setEditTextHintTextSize(
            tvLoginPhone,
            getString(R.string.accountsdk_login_phone),
            16
        )
        mViewModel.viewType = 1
        addTextChangeListener()
        // The current LiveData value is read once and not observed. Setting the text here, after
        // the watcher is attached, fires afterTextChanged, so lastPhoneNumber and the button state
        // match the prefilled number.
        val dataBean = mViewModel.verifyPhoneDataBeanLiveData.value
        if (dataBean != null) {
            if (!dataBean.phoneNum.isNullOrEmpty()) tvLoginPhone.setText(dataBean.phoneNum)
        }
        // Moves the cursor after the last character, or to 0 when the text is null.
        tvLoginPhone.setSelection(
            tvLoginPhone.text?.length
                ?: 0
        )
        // Optional overrides from the ad login session: an empty title, a color of 0 or a null
        // drawable keeps the value from the layout.
        mViewModel.adLoginSession?.let {
            if (it.btnTitle.isNotEmpty()) btnLoginGetSms.text = it.btnTitle
            if (it.btnTextColor != 0) btnLoginGetSms.setTextColor(it.btnTextColor)
            it.btnBackgroundDrawable?.let { drawable -> btnLoginGetSms.background = drawable }
        }
        btnLoginGetSms.setOnClickListener {
            val baseActivity: BaseAccountSdkActivity = getBaseActivity()
            // Both checks must pass before anything is logged or sent; isPhoneNumLegal shows its
            // own toast or dialog when it fails, so the click simply ends.
            if (isPhoneNumLegal(lastAreaCode, lastPhoneNumber)
                && AccountSdkLoginUtil.canNetWording(getBaseActivity(), true)
            ) {
                mViewModel.analyticsGetSmsCode()
                // With the agreement layout shown, startGetSms is passed to showAgreeTip as the
                // block to run instead of being called here.
                if (mViewModel.isShowAgreeLayout()) {
                    agreeRuleViewModel.showAgreeTip(baseActivity) {
                        startGetSms(baseActivity)
                    }
                } else {
                    startGetSms(baseActivity)
                }
            }
        }
        initAgreeRuleLayout()
        AccountSdkLoginUIUtil.setPhoneFilters(activity, lastAreaCode, tvLoginPhone)
    }

    private fun addTextChangeListener() {
        tvLoginPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Reads the field instead of s and trims it, so input made only of spaces counts
                // as empty and updateUI receives false.
                lastPhoneNumber = tvLoginPhone.text.toString().trim()
                mViewModel.onPhoneChanged(lastAreaCode, lastPhoneNumber)
                btnLoginGetSms.updateUI(lastPhoneNumber.isNotEmpty())
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun startGetSms(activity: BaseAccountSdkActivity) {
        // The callback lets the verify flow hide or show the keyboard on the phone field through
        // this fragment's helpers.
        mViewModel.gotoVerify(
            activity,
            lastAreaCode,
            lastPhoneNumber,
            object : AccountSdkCaptchaUtil.OnKeyboardCallback {
                override fun hideKeyboard() {
                    this@AccountSdkSmsInputFragment.hideKeyboard(tvLoginPhone)
                }

                override fun showKeyboard() {
                    this@AccountSdkSmsInputFragment.showKeyboard(tvLoginPhone)
                }
            })
    }


    /**
     * 判读手机号是否合法
     *
     * @return true：合法
     */
    private fun isPhoneNumLegal(areaCode: String, phoneNum: String): Boolean {
        // Full-screen scenes delegate to AccountSdkLoginUIUtil, and other scenes are checked here.
        // For example, area "86" with "1" followed by ten digits passes, while a 10-digit number
        // or one starting with "2" opens the phone dialog and returns false. Any other area code
        // only needs a non-empty number.
        return if (mViewModel.sceneType == SceneType.FULL_SCREEN) {
            AccountSdkLoginUIUtil.isPhoneNumLegal(getBaseActivity(), areaCode, phoneNum)
        } else {
            if (TextUtils.isEmpty(phoneNum)) {
                getBaseActivity().toastOnUIThreadCenter(
                    getBaseActivity().resources
                        .getString(R.string.accountsdk_login_phone_null)
                )
                return false
            }

            // Both the "86" and "+86" spellings get the length and prefix check.
            if (!TextUtils.isEmpty(areaCode) && ("86" == areaCode || "+86" == areaCode)) {
                if (!phoneNum.startsWith("1") || phoneNum.length != 11) {
                    showLoginPhoneDialog(getBaseActivity())
                    return false
                }
            }
            true
        }
    }

    private fun showLoginPhoneDialog(baseActivity: BaseAccountSdkActivity) {
        if (mAccountSdkLoginPhoneDialog == null) {
            mAccountSdkLoginPhoneDialog = AccountSdkLoginBaseDialog.Builder(activity)
                .setTitle(baseActivity.getString(R.string.accountsdk_login_dialog_title))
                .setContent(baseActivity.getString(R.string.accountsdk_login_phone_dialog_content))
                .setCancel(baseActivity.getString(R.string.accountsdk_cancel))
                .setSure(baseActivity.getString(R.string.accountsdk_login_phone_dialog_confirm))
                .setHorizontalButtonLayout(true).setItemClick(
                    LoginPhoneDialogItemClick(baseActivity)
                ).create()
        }
        mAccountSdkLoginPhoneDialog?.show()
    }

    /**
     * Throws if the fragment has no activity or if the host is not a BaseAccountSdkActivity.
     */
    private fun getBaseActivity(): BaseAccountSdkActivity =
        activity as BaseAccountSdkActivity

    companion object {
        /**
         * Scoping to parentFragment when one exists gives every child of that parent the same
         * instance; with no parent, the activity owns it.
         */
        private fun obtainSmsViewModel(fragment: AccountSdkSmsInputFragment): AccountSdkSmsViewModel =
            ViewModelProvider(fragment.parentFragment ?: fragment.requireActivity())[AccountSdkSmsViewModel::class.java]

        private fun obtainAgreeRuleViewModel(fragment: AccountSdkSmsInputFragment): AccountSdkRuleViewModel =
            ViewModelProvider(fragment.parentFragment ?: fragment.requireActivity())[AccountSdkRuleViewModel::class.java]
    }

    /**
     * 显示同意条款布局
     */
    private fun initAgreeRuleLayout() {
        if (mViewModel.isShowAgreeLayout()) {
            // Each child is added only if its container is still empty, so a restored state that
            // already holds the fragment does not get a second copy. allowStateLoss lets the
            // commit go through even after state has been saved.
            if (childFragmentManager.findFragmentById(R.id.fragment_email_subscribe_content) as AccountEmailSubscribeFragment? == null) {
                childFragmentManager.commit(allowStateLoss = true) {
                    add(
                        R.id.fragment_email_subscribe_content,
                        AccountEmailSubscribeFragment()
                    )
                }
            }
            if (childFragmentManager.findFragmentById(R.id.fragment_agree_rule_content) as AccountAgreeRuleFragment? == null) {
                childFragmentManager.commit(allowStateLoss = true) {
                    add(
                        R.id.fragment_agree_rule_content,
                        AccountAgreeRuleFragment()
                    )
                }
            }
        }
    }
}
