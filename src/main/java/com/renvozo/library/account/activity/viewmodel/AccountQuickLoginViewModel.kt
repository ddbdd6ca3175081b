/*
 * Drives the operator one-tap login: it fetches an operator token, exchanges it for an account
 * login through AccountLoginModel and, in one variant, then authorizes the cloud disk through
 * CloudDiskModel. getToken runs first and hands its token to quickLogin or
 * quickLoginAndOauthCloudDisk. Both of those show the loading dialog, call the model, and then
 * take one of three paths: success, an authenticator dialog for result code 45224, or
 * handleLoginFail. When handleLoginFail does not handle a failure, showSwitchLoginMethod counts it
 * in errorNum, which is kept for the view model's lifetime and decides between a toast and a
 * switch-method dialog.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.clouddisk.model.CloudDiskModel
import com.renvozo.library.account.activity.login.fragment.LoginAuthenticatorDialogFragment
import com.renvozo.library.account.activity.model.AccountCommonModel
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.agreement.AgreementResManager
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.event.CloudDiskEvent
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.open.livedata.AccountLiveEvent
import com.renvozo.library.account.quicklogin.BaseToken
import com.renvozo.library.account.quicklogin.OnTokenCallback
import com.renvozo.library.account.quicklogin.QuickLoginFactory
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil
import com.renvozo.library.account.widget.AccountSdkLoginBaseDialog
import kotlinx.coroutines.launch

class AccountQuickLoginViewModel(application: Application) :
    BaseLoginRegisterViewModel(application) {
    /**
     * The operator whose masked number and service text are shown; while it is null,
     * getQuickLoginNumber returns an empty string.
     */
    var currentOperator: MobileOperator? = null
    /**
     * Counts failures passed to showSwitchLoginMethod. It is private and only ever incremented, so
     * once it reaches 3, every later failure shows the dialog.
     */
    private var errorNum = 0

    private val quickLoginModel = AccountLoginModel(application)
    private val accountCommonModel = AccountCommonModel(application)
    /**
     * Must be assigned before quickLoginAndOauthCloudDisk reaches its oauth call, or reading it
     * throws UninitializedPropertyAccessException; quickLogin never touches it.
     */
    lateinit var cloudDiskModel: CloudDiskModel

    /**
     * Analytics and the authenticator dialog read the screen name through this getter, so changing
     * screenNameVar relabels them. getToken still passes ScreenName.QUICK directly.
     */
    override fun getScreenName(): ScreenName =
        screenNameVar
    var screenNameVar: ScreenName = ScreenName.QUICK

    fun getOperatorServiceText(): String {
        return AgreementResManager.getOperatorServiceText(getApplication(), currentOperator)
    }

    /**
     * Looks up the token provider for the current operator and returns its securityPhone.
     */
    fun getQuickLoginNumber(): String {
        return currentOperator?.let {
            QuickLoginFactory[it].securityPhone
        } ?: ""
    }

    /**
     * Each call returns a new LiveData that receives a single value: the token, or null on
     * failure. On failure the loading dialog is dismissed here; on success it is left showing, and
     * a later quickLogin shows it again and dismisses it when done. The value is set with
     * setValue, so the callbacks must arrive on the main thread.
     */
    fun getToken(
        activity: BaseAccountSdkActivity,
        mobileOperator: MobileOperator,
        screenType: String
    ): LiveData<BaseToken?> {
        val tokenLiveData = MutableLiveData<BaseToken?>()
        activity.showLoadingDialog()
        val callback: OnTokenCallback<BaseToken> = object : OnTokenCallback<BaseToken> {
            override fun onComplete(mobileOperator: MobileOperator, baseToken: BaseToken) {
                tokenLiveData.value = baseToken
            }

            override fun onFailed(mobileOperator: MobileOperator) {
                activity.dismissLoadingDialog()
                tokenLiveData.value = null
            }
        }
        QuickLoginFactory[mobileOperator].getToken(
            getApplication(),
            callback,
            screenType,
            ScreenName.QUICK
        )
        return tokenLiveData
    }

    /**
     * Picks a statistics event from two facts: whether the platform is a third-party account and
     * whether the response marks a registration. A third-party register sends C2A3L1 and a
     * third-party login sends C2A3L2, both with the map. A phone register sends C11A3L1 and a
     * phone login sends C10A3L1, both with an operator name.
     */
    override fun loginSuccessStatistics(
        activity: BaseAccountSdkActivity,
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        // The HasPhone or NoPhone flag goes into the map only when the platform string is
        // non-empty.
        val hasPhone = AccountSdkLoginThirdUtil.hasPhoneOnResponseData(loginSuccessBean)
        val phoneValue: String = if (hasPhone) "HasPhone" else "NoPhone"
        val map = HashMap<String, String>()
        if (platform.isNotEmpty()) {
            map["value"] = phoneValue  //附加参数 ，是否存在手机号，HasPhone-有，NoPhone-无
        }

        if (AccountSdkPlatform.isThirdPartAccount(platform)) {
            /*三方登录等*/
            map["platform"] = platform //附加参数，三方渠道标识
            if (loginSuccessBean.isRegister_process()) {
                /*注册流程*/
                AccountStatisApi.requestStatics(
                    activity,
                    sceneType,
                    "2",
                    "3",
                    "C2A3L1",
                    map
                )
            } else {
                /*账号登录流程*/
                AccountStatisApi.requestStatics(
                    activity,
                    sceneType,
                    "2",
                    "3",
                    "C2A3L2",
                    map
                )
            }
        } else {
            // In the phone branch the map is not sent; only the statistics operator name derived
            // from the platform goes with the event.
            val operatorName = MobileOperator.getStaticsOperatorName(platform)
            if (loginSuccessBean.isRegister_process()) {
                /*手机号注册流程*/
                AccountStatisApi.requestStatics(
                    activity, sceneType,
                    "11",
                    "3",
                    "C11A3L1",
                    operatorName
                )
            } else {
                /*手机号登录流程*/
                AccountStatisApi.requestStatics(
                    activity, sceneType,
                    "10",
                    "3",
                    "C10A3L1",
                    operatorName
                )
            }
        }

    }

    /**
     * Exchanges an operator token for a login. The block is run only from the switch-method
     * dialog, after repeated unhandled failures. Every retry calls this method again with the same
     * token, so each retry starts a new coroutine and shows the loading dialog again.
     */
    fun quickLogin(
        activity: BaseAccountSdkActivity,
        mobileOperator: MobileOperator,
        baseToken: BaseToken,
        captcha: Map<String, String>?,
        agreedAuthorization: Boolean,
        block: () -> Unit
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = quickLoginModel.quickLogin(
                baseToken, captcha, agreedAuthorization
            )
            // A successful result is assumed to carry a response, hence the non-null assertion.
            if (result.isSuccessful) {

                val operatorName = mobileOperator.getOperatorName()
                handleLoginSuccess(
                    activity,
                    "quick",
                    operatorName,
                    result.response!!
                )

            } else {
                // This one result code is logged and then answered with the authenticator dialog
                // instead of the generic failure handling.
                if (45224 == result.meta.code) {
                    AccountAnalytics.analyticsLoginResult(
                        sceneType,
                        getScreenName(),
                        "quick",
                        mobileOperator.getOperatorName(),
                        result.meta.code
                    )
                    // launchWhenResumed waits until the activity is resumed before showing the
                    // fragment, so the dialog is not committed while the activity is stopped. This
                    // launch returns at once, so the dismiss at the end of this coroutine usually
                    // runs before the dialog appears.
                    activity.lifecycleScope.launchWhenResumed {
                        LoginAuthenticatorDialogFragment(
                            sceneType,
                            getScreenName(),
                            "quick",
                            mobileOperator.getOperatorName(),
                            result.meta.msg,
                            result.response?.user,
                            null
                        ) {
                            // Confirming the dialog repeats the login with the original captcha
                            // and agreedAuthorization forced to true.
                            quickLogin(
                                activity, mobileOperator, baseToken, captcha, true, block
                            )
                        }.show(
                            activity.supportFragmentManager,
                            "LoginAuthenticatorDialogFragment"
                        )
                    }
                } else {
                    AccountAnalytics.analyticsLoginResult(
                        sceneType,
                        getScreenName(),
                        "quick",
                        mobileOperator.getOperatorName(),
                        result.meta.code
                    )
                    // handleLoginFail gets the captcha data from the response. Its lambda receives
                    // a new captcha map and retries with it, keeping the earlier
                    // agreedAuthorization. Only when handleLoginFail returns false is the failure
                    // counted toward switching methods.
                    if (!handleLoginFail(
                            activity,
                            result.meta, result.response?.captchaData, "86", ""
                        ) {
                            quickLogin(
                                activity, mobileOperator, baseToken, it, agreedAuthorization, block
                            )
                        }
                    ) {
                        showSwitchLoginMethod(activity,block)
                    }
                }
            }
            // Runs after every branch, so the loading dialog closes whether the login succeeded,
            // failed or was handed to a dialog.
            activity.dismissLoadingDialog()
        }
    }

    /**
     * Same flow as quickLogin, except that a successful login is not reported until the cloud disk
     * oauth call succeeds with the new access token. If oauth fails, the login is reported as
     * failed using the oauth code and message.
     */
    fun quickLoginAndOauthCloudDisk(
        activity: BaseAccountSdkActivity,
        mobileOperator: MobileOperator,
        baseToken: BaseToken,
        captcha: Map<String, String>?,
        agreedAuthorization: Boolean,
        block: () -> Unit
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = quickLoginModel.quickLogin(
                baseToken, captcha, agreedAuthorization
            )
            if (result.isSuccessful) {
                // The non-null assertion smart-casts result.response, which is why later uses of
                // it need no further checks.
                val access_token = result.response!!.access_token
                val oAuthResult = cloudDiskModel.oauth(access_token)
                if (oAuthResult.isSuccessful()) {
                    val operatorName = mobileOperator.getOperatorName()
                    handleLoginSuccess(
                        activity,
                        "quick",
                        operatorName,
                        result.response
                    )
                    // Tells cloud-disk observers that authorization succeeded. postValue is used,
                    // so the event reaches observers on the main thread.
                    MTAccount.getCloudDiskLiveData().postValue(
                        AccountLiveEvent(
                            18,
                            CloudDiskEvent(true, activity)
                        )
                    )
                } else {
                    AccountAnalytics.analyticsLoginResult(
                        sceneType,
                        getScreenName(),
                        "quick",
                        mobileOperator.getOperatorName(),
                        oAuthResult.code
                    )
                    // The access token obtained above is passed to logout before the error is
                    // shown, so a failed authorization does not end with a signed-in result.
                    accountCommonModel.logout(access_token)
                    loginErrorAction(activity, oAuthResult.msg)
                }
                // The OAuth outcome is logged on both the success and failure paths, with the user
                // id as a string, or null when the response has no user id.
                AccountAnalytics.analyticsOAuthResult(
                    sceneType,
                    getScreenName(),
                    "quick",
                    mobileOperator.getOperatorName(),
                    oAuthResult.code,
                    result.response.user?.id?.toString()
                )

            } else {
                if (45224 == result.meta.code) {
                    AccountAnalytics.analyticsLoginResult(
                        sceneType,
                        getScreenName(),
                        "quick",
                        mobileOperator.getOperatorName(),
                        result.meta.code
                    )
                    activity.lifecycleScope.launchWhenResumed {
                        LoginAuthenticatorDialogFragment(
                            sceneType,
                            getScreenName(),
                            "quick",
                            mobileOperator.getOperatorName(),
                            result.meta.msg,
                            result.response?.user,
                            null
                        ) {
                            quickLoginAndOauthCloudDisk(
                                activity, mobileOperator, baseToken, captcha, true, block
                            )
                        }.show(
                            activity.supportFragmentManager,
                            "LoginAuthenticatorDialogFragment"
                        )
                    }
                } else {
                    AccountAnalytics.analyticsLoginResult(
                        sceneType,
                        getScreenName(),
                        "quick",
                        mobileOperator.getOperatorName(),
                        result.meta.code
                    )
                    if (!handleLoginFail(
                            activity,
                            result.meta, result.response?.captchaData, "86", ""
                        ) {
                            quickLoginAndOauthCloudDisk(
                                activity, mobileOperator, baseToken, it, agreedAuthorization, block
                            )
                        }
                    ) {
                        showSwitchLoginMethod(activity,block)
                    }
                }
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * errorNum is incremented before the check. Failures 1 and 2 show the quick-error toast;
     * failure 3 and every one after it show the non-dismissable dialog.
     */
    fun showSwitchLoginMethod(activity: BaseAccountSdkActivity,block:()->Unit){
        errorNum++
        if (errorNum < 3) {
            activity.toastOnUIThreadCenter(
                activity.resources.getString(
                    R.string.accountsdk_login_quick_error
                )
            )
        } else {
            AccountSdkLoginBaseDialog.Builder(activity)
                .setCancelableOnTouch(false)
                .setTitle(
                    activity.getString(
                        R.string.accountsdk_login_dialog_title_zh
                    )
                )
                .setContent(
                    activity.getString(
                        R.string.accountsdk_login_quick_dialog_content
                    )
                )
                .setCancel(activity.getString(R.string.accountsdk_cancel_zh))
                .setSure(
                    activity.getString(
                        R.string.accountsdk_login_quick_dialog_sure_zh
                    )
                )
                .setHorizontalButtonLayout(true)
                .setItemClick(object :
                    AccountSdkLoginBaseDialog.OnDialogItemClick {
                    // Only the confirm button acts: it runs the caller's block. Cancel and the
                    // other button just close the dialog without doing anything more.
                    override fun onSureClick() {
                        block()
                    }

                    override fun onCancelClick() {
                    }

                    override fun onOtherClick() {
                    }
                }).create().show()
        }
    }
}
