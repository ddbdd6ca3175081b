/*
 * Runs the quick phone-binding flow. It reads the bind mode, bind data and verify flag from the
 * launching intent, fetches an operator token, and asks the server whether that token's phone is
 * already registered. It then either binds the phone directly or shows a dialog that offers to
 * associate it or to fall back to SMS binding. Control moves from init to getToken (observed
 * through LiveData), then checkAndBind, then bindPhone or showBindFailDialog, then assocPhone. All
 * network calls go through a lazily built AccountBindModel. Results are published to MTAccount's
 * live event and to EventBus, and returned as the activity result, before the activity finishes.
 */
package com.renvozo.library.account.activity.viewmodel

import org.greenrobot.eventbus.EventBus
import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.activity.model.AccountBindModel
import com.renvozo.library.account.activity.screen.fragment.NormalBindPhoneDialogFragment
import com.renvozo.library.account.activity.screen.fragment.OnFragmentTransaction
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.event.AccountSdkBindPhoneResultEvent
import com.renvozo.library.account.event.AccountSdkExitBindPhoneEvent
import com.renvozo.library.account.event.AccountSdkSkipBindPhoneEvent
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.open.livedata.AccountLiveEvent
import com.renvozo.library.account.protocol.AccountSdkJsFunBindPhone
import com.renvozo.library.account.quicklogin.BaseToken
import com.renvozo.library.account.quicklogin.OnTokenCallback
import com.renvozo.library.account.quicklogin.QuickLoginFactory
import com.renvozo.library.account.util.AccountSdkRefreshUserUtil
import com.renvozo.library.account.util.login.AccountSdkLoginSuccessUtil
import com.renvozo.library.account.widget.AccountSdkBaseDialog
import com.renvozo.library.account.widget.AccountSdkBindPhoneNewDialog
import com.renvozo.library.account.widget.AccountSdkLoginBaseDialog
import com.renvozo.library.account.widget.AccountSdkVerifyPhoneDialog
import kotlinx.coroutines.launch

/**
 * Dialog callbacks loop back into goToSmsBindPage or assocPhone, so one quick-bind attempt can end
 * in an SMS bind page, a retried association, or a finished activity.
 */
class AccountQuickBindViewModel(application: Application) :
    BaseLoginRegisterViewModel(application) {

    /**
     * Defaults to CANCEL_AND_BIND and is replaced only when the intent carries "UiMode".
     * goToSmsBindPage forwards it to AccountSdkBindActivity.
     */
    var bindUIMode: com.renvozo.library.account.common.enums.BindUIMode =
        com.renvozo.library.account.common.enums.BindUIMode.CANCEL_AND_BIND

    /**
     * Supplies the platform passed to every loginSuccessAction call and is forwarded to the SMS
     * bind activity. The same instance is also handed to smsBindModel the first time that model is
     * touched.
     */
    var accountSdkBindDataBean: AccountSdkBindDataBean = AccountSdkBindDataBean()

    /**
     * Chooses which dialog showBindFailDialog builds when the phone already belongs to another
     * account: the verify/associate dialog when true, the history/current-user dialog when false.
     */
    private var currentBindIsVerify = true

    /**
     * Built on first access, and at that moment it captures whatever accountSdkBindDataBean holds.
     * If init reassigns the bean after the first access, the model keeps the earlier instance, so
     * init must run before any call that uses smsBindModel.
     */
    private val smsBindModel: AccountBindModel by lazy {
        createSmsBindModel(
            application,
            this
        )
    }

    /**
     * Reads the three launch extras. A missing extra leaves the current value, and an extra of the
     * wrong type makes the cast throw a ClassCastException.
     */
    fun init(activity: FragmentActivity) {
        activity.intent.getSerializableExtra("UiMode")
            ?.let { bindUIMode = it as com.renvozo.library.account.common.enums.BindUIMode }
        activity.intent.getSerializableExtra("bind_data")
            ?.let { accountSdkBindDataBean = it as AccountSdkBindDataBean }
        // A missing "bind_is_verify" extra counts as true, which selects the verify dialog.
        currentBindIsVerify = activity.intent.getBooleanExtra("bind_is_verify", true)
    }

    /**
     * Shown by checkAndBind when the registration check fails with any code other than 25004. Only
     * the sure button does anything: it opens SMS binding with back navigation allowed. The cancel
     * and other handlers are left empty.
     */
    fun showPrepareTokenFailDialog(activity: BaseAccountSdkActivity) {
        val tipsDialogBuilder = AccountSdkLoginBaseDialog.Builder(activity)
                .setCancelableOnTouch(false)
                .setTitle(activity.getString(R.string.accountsdk_login_dialog_title_zh))
                .setContent(activity.getString(R.string.accountsdk_quick_bind_fail_dialog_content))
                .setCancel(activity.getString(R.string.accountsdk_cancel_only_zh))
                .setSure(activity.getString(R.string.accountsdk_bind_phone_buttom_only_zh))
                .setHorizontalButtonLayout(true)
                .setItemClick(object : AccountSdkLoginBaseDialog.OnDialogItemClick {

                    override fun onCancelClick() {

                    }

                    override fun onSureClick() {
                        goToSmsBindPage(activity)
                    }

                    override fun onOtherClick() {

                    }
                })

        tipsDialogBuilder.create().show()
    }

    /**
     * The same exit event instance goes to both the MTAccount live event (type 3) and EventBus
     * before the activity finishes, so subscribers of either channel see identical data.
     */
    fun cancelBindPhone(activity: Activity) {
        val exitEvent = AccountSdkExitBindPhoneEvent(activity)
        MTAccount.subscribe().value =
            AccountLiveEvent(3, exitEvent)
        EventBus.getDefault().post(exitEvent)
        activity.finish()
    }

    /**
     * If the bind model already holds a login result, skipping completes that login through
     * loginSuccessAction instead of emitting a skip event and finishing.
     */
    fun skipBindPhone(activity: BaseAccountSdkActivity) {
        if (smsBindModel.loginSuccessBean != null) {
            AccountSdkLoginSuccessUtil.loginSuccessAction(
                activity,
                accountSdkBindDataBean.platform,
                smsBindModel.loginSuccessBean!!
            )
        } else {
            // The skip event carries true and goes to both MTAccount and EventBus.post before the
            // activity finishes.
            val skipEvent = AccountSdkSkipBindPhoneEvent(activity, true)
            MTAccount.subscribe().value =
                AccountLiveEvent(4, skipEvent)
            EventBus.getDefault().post(skipEvent)
            activity.finish()
        }
    }

    /**
     * Returns the LiveData at once, and the token arrives later through the operator-specific
     * callback. The loading dialog is shown here but dismissed here only on failure. On success it
     * stays up until checkAndBind or bindPhone dismisses it.
     */
    fun getToken(
        activity: BaseAccountSdkActivity,
        mobileOperator: MobileOperator,
        screenType: String
    ): LiveData<BaseToken> {
        val data = MutableLiveData<BaseToken>()
        activity.showLoadingDialog()
        val onTokenCallback: OnTokenCallback<BaseToken> = object : OnTokenCallback<BaseToken> {
            // A successful result leaves the loading dialog visible. The observer is expected to
            // continue into checkAndBind, whose branches dismiss it.
            override fun onComplete(operator: MobileOperator, result: BaseToken) {
                data.value = result
            }

            override fun onFailed(operator: MobileOperator) {
                activity.dismissLoadingDialog()
                // Null is the failure signal to observers, since the LiveData has no separate
                // error channel.
                data.value = null
            }
        }
        QuickLoginFactory.get(mobileOperator)
            .getToken(getApplication(), onTokenCallback, screenType, ScreenName.QUICK_BIND)
        return data
    }

    /**
     * Sends the association request inside viewModelScope. allowUpdated is false on the first try
     * from the verify dialog and true on the retry offered by showAssocFailDialog. dialog is the
     * caller's dialog, if any. It is dismissed on success and on code 20159, and stays open under
     * the fail dialog on 40801.
     */
    fun assocPhone(
        activity: BaseAccountSdkActivity,
        dialog: AccountSdkBaseDialog?,
        mobileOperator: MobileOperator,
        quickToken: BaseToken,
        allowUpdated: Boolean
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = smsBindModel.requestAssocPhone(mobileOperator, quickToken, allowUpdated)
            when {
                result.isSuccessful -> {
                    dialog?.dismiss()
                    val loginResponse = result.response as AccountSdkLoginSuccessBean
                    // The user id is read before loginSuccessAction can change the logged-in
                    // account, so it reflects the account that started the bind.
                    val lastUid = MTAccount.getUserId()
                    // A non-empty register token means the bind is completing a registration, so
                    // the response is always treated as a login, whatever its uid.
                    if (smsBindModel.mRegisterToken.isNotEmpty()) {
                        AccountSdkLoginSuccessUtil.loginSuccessAction(
                            activity,
                            accountSdkBindDataBean.platform,
                            loginResponse
                        )
                    } else {
                        // Example: with lastUid "123" and a response uid of 123, toString gives
                        // "123", the ids match, and only the association is updated before
                        // finishing. Any mismatch, or no login at all, switches accounts through
                        // loginSuccessAction.
                        if (MTAccount.isLogin() && lastUid == loginResponse.uid.toString()) {
                            setAssocPhoneResult(activity, loginResponse)
                        } else {
                            // Copies the webview token from the stored login result only when the
                            // response lacks one and the stored value is non-empty, so a
                            // server-supplied token always wins.
                            if (loginResponse.webview_token.isNullOrEmpty() && !smsBindModel.loginSuccessBean?.webview_token.isNullOrEmpty()) {
                                loginResponse.webview_token = smsBindModel.loginSuccessBean?.webview_token
                            }
                            AccountSdkLoginSuccessUtil.loginSuccessAction(
                                activity, accountSdkBindDataBean.platform, loginResponse
                            )
                        }
                    }
                }
                // On this code the caller's dialog is kept and a second dialog offers to retry
                // with allowUpdated true.
                result.meta.code == 40801 ->
                    showAssocFailDialog(activity, dialog, mobileOperator, quickToken)
                result.meta.code == 20159 -> {
                    dialog?.dismiss()
                    // A missing server message becomes an empty string, so the dialog still shows
                    // with blank content.
                    showPhoneSameOldAndNewDialog(activity, result.meta.msg ?: "")
                }
                result.meta.code == 20160 -> {
                    result.meta.msg?.let { activity.toastOnUIThread(it) }
                    // Passing false replaces the current page instead of stacking it, so the user
                    // cannot navigate back into the quick-bind screen.
                    goToSmsBindPage(activity, false)
                }
                else -> {
                    // Any other code is handed to the base class's loginErrorAction together with
                    // the response meta.
                    loginErrorAction(activity, result.meta)
                }
            }
            // Runs after every branch, including the one that has already finished the activity in
            // setAssocPhoneResult.
            activity.dismissLoadingDialog()
        }
    }

    /**
     * Called only from checkAndBind when the phone is unregistered, with the loading dialog from
     * getToken still showing. It branches on the register token and the uid the same way
     * assocPhone does, but its same-user case goes to setBindPhoneResult.
     */
    private suspend fun bindPhone(
        activity: BaseAccountSdkActivity,
        mobileOperator: MobileOperator,
        quickToken: BaseToken
    ) {
        val result = smsBindModel.bindPhone(mobileOperator, quickToken)
        if (result.isSuccessful) {
            // Recorded only after a successful bind and before any branch, so the statistic
            // includes the operator name even when the activity finishes right after.
            AccountStatisApi.requestStatics(
                activity, sceneType, "13",
                "3", "C13A3L1",
                mobileOperator.staticsOperatorName
            )
            val loginResponse = result.response as AccountSdkLoginSuccessBean
            val lastUid = MTAccount.getUserId()
            if (smsBindModel.mRegisterToken.isNotEmpty()) {
                AccountSdkLoginSuccessUtil.loginSuccessAction(
                    activity,
                    accountSdkBindDataBean.platform,
                    loginResponse
                )
                activity.dismissLoadingDialog()
            } else {
                // This branch finishes the activity through setBindPhoneResult without dismissing
                // the loading dialog. Every other branch in this method dismisses it.
                if (MTAccount.isLogin() && lastUid == loginResponse.uid.toString()) {
                    setBindPhoneResult(activity, loginResponse)
                } else {
                    if (loginResponse.webview_token.isNullOrEmpty() && !smsBindModel.loginSuccessBean?.webview_token.isNullOrEmpty()) {
                        loginResponse.webview_token = smsBindModel.loginSuccessBean?.webview_token
                    }
                    AccountSdkLoginSuccessUtil.loginSuccessAction(
                        activity, accountSdkBindDataBean.platform, loginResponse
                    )
                    activity.dismissLoadingDialog()
                }
            }
        } else {
            // Failures go to loginErrorAction, with no special handling for any code, unlike in
            // assocPhone.
            loginErrorAction(activity, result.meta)
            activity.dismissLoadingDialog()
        }
    }

    /**
     * When the check succeeds, an is_registered value of 0 leads to a direct bind, and any other
     * value shows the conflict dialog with both the registered user and the current user. When the
     * check fails, code 25004 shows the server message, and every other failure shows the
     * prepare-token-fail dialog.
     */
    fun checkAndBind(
        activity: BaseAccountSdkActivity,
        mobileOperator: MobileOperator,
        quickToken: BaseToken,
        securityPhone: String
    ) {
        viewModelScope.launch {
            val result = smsBindModel.checkPhoneIsRegistered(mobileOperator, quickToken)
            if (result.isSuccessful) {
                val registeredBean = result.response as AccountSdkIsRegisteredBean.ResponseInfo
                if (registeredBean.is_registered == 0) {
                    bindPhone(activity, mobileOperator, quickToken)
                } else {
                    activity.dismissLoadingDialog()
                    // The current user's blank screen name or avatar is filled in from the stored
                    // login result's external user info. This changes the response object itself,
                    // and only when both the stored login and current_user exist.
                    var currentUser = registeredBean.current_user
                    val loginSuccess = smsBindModel.loginSuccessBean
                    if (loginSuccess != null && currentUser != null) {
                        currentUser.let {
                            if (it.screen_name.isNullOrEmpty()) {
                                it.screen_name = loginSuccess.externalUserInfo?.screenName
                            }
                            if (it.avatar.isNullOrEmpty()) {
                                it.avatar = loginSuccess.externalUserInfo?.avatar
                            }
                        }
                    }
                    showBindFailDialog(
                        activity,
                        securityPhone,
                        sceneType,
                        registeredBean.user,
                        currentUser,
                        mobileOperator,
                        quickToken
                    )
                }
            } else {
                if (result.meta.code == 25004) {
                    // A missing server message shows as empty content rather than skipping the
                    // dialog.
                    showPhoneSameOldAndNewDialog(activity, result.meta.msg ?: "")
                } else {
                    showPrepareTokenFailDialog(activity)
                }
                activity.dismissLoadingDialog()
            }
        }
    }

    /**
     * Inside a host that implements OnFragmentTransaction, the SMS bind page opens as a fragment:
     * canGoBack picks openNewFragment (stacked) or replaceFragment. In any other host it starts
     * AccountSdkBindActivity with request code 1, forwarding canGoBack, and handle_code defaults
     * to "0" when absent.
     */
    fun goToSmsBindPage(activity: BaseAccountSdkActivity, canGoBack: Boolean = true) {
        if (activity is OnFragmentTransaction) {
            if (canGoBack) {
                activity.openNewFragment(NormalBindPhoneDialogFragment())
            } else {
                activity.replaceFragment(NormalBindPhoneDialogFragment())
            }
        } else {
            val handleCode = activity.intent.getStringExtra("handle_code") ?: "0"
            val intent = AccountSdkBindActivity.getIntent(
                activity,
                bindUIMode,
                accountSdkBindDataBean,
                handleCode,
                canGoBack
            )
            activity.startActivityForResult(intent, 1)
        }
    }

    /**
     * Matches the ScreenName passed with the token request in getToken.
     */
    override fun getScreenName(): ScreenName {
        return ScreenName.QUICK_BIND
    }

    companion object {
        /**
         * Reads model.accountSdkBindDataBean at call time, which is why the lazy model depends on
         * init having run first.
         */
        private fun createSmsBindModel(
            application: Application,
            model: AccountQuickBindViewModel
        ): AccountBindModel =
            AccountBindModel(application, model.accountSdkBindDataBean)
    }

    /**
     * Both variants record an exposure statistic when the dialog is built and another on each
     * button. Each variant's cancel button only dismisses the dialog. The verify variant's confirm
     * tries to associate the phone, while the other variant's confirm abandons quick binding for
     * SMS binding.
     */
    private fun showBindFailDialog(
        activity: BaseAccountSdkActivity,
        securityPhone: String,
        sceneType: SceneType,
        userData: AccountSdkIsRegisteredBean.UserData,
        currentUserData: AccountSdkIsRegisteredBean.UserData?,
        mobileOperator: MobileOperator,
        quickToken: BaseToken
    ) {
        if (currentBindIsVerify) {
            val verifyDialogBuilder = AccountSdkVerifyPhoneDialog.Builder(activity)
            // The subtitle formats the masked phone with a fixed "+86 " prefix.
            verifyDialogBuilder.setContentText(
                activity.getString(
                    R.string.account_sdk_bind_the_verification_phone
                )
            )
                    .setConfirmText(
                            activity.getString(
                                    R.string.accountsdk_sure
                            )
                    )
                    .setSubTitle(
                            activity.getString(
                                    R.string.account_sdk_verification_phone_titles,
                                    "+86 $securityPhone"
                            )
                    )
                    .setSubTips(
                            activity.getString(
                                    R.string.account_sdk_verification_phone_tips
                            )
                    ).setConfirmOnClick {
                        AccountStatisApi.requestStatics(
                            activity, sceneType,
                            "13",
                            "2",
                            "C13A2L3S2"
                        )
                        // The dialog itself is passed on so assocPhone can dismiss it on success,
                        // or keep it under the fail dialog when a retry is offered.
                        assocPhone(activity, it, mobileOperator, quickToken, false)
                    }
            AccountStatisApi.requestStatics(
                activity, sceneType,
                "13",
                "1",
                "C13A1L3"
            )
            verifyDialogBuilder.setCancelStr(activity.getString(R.string.accountsdk_cancel))
                .setCancelableOnTouch(false)
                .setCancelOnClick {
                    it.dismiss()
                    AccountStatisApi.requestStatics(
                        activity, sceneType,
                        "13",
                        "2",
                        "C13A2L3S3"
                    )
                }
            verifyDialogBuilder.create().show()
        } else {
            // Without verification there is no way to associate the phone. The dialog shows the
            // existing owner and the current user, and confirm leads only to SMS binding.
            val verifyDialogBuilder = AccountSdkBindPhoneNewDialog.Builder(activity)
            AccountStatisApi.requestStatics(
                activity, sceneType,
                "13",
                "1",
                "C13A1L2"
            )
            verifyDialogBuilder.setContentText(
                    activity.getString(
                            R.string.account_sdk_the_phone_is_bind_zh,
                            securityPhone
                    )
            )
                    .setSubTitle(
                            activity.getString(
                                    R.string.unable_to_bind_it_to_the_current_account_zh
                            )
                    )
                    .setConfirmText(
                            activity.getString(
                                    R.string.accountsdk_bindphone_fail_dialog_cancel_zh
                            )
                    )
                    .setConfirmOnClick {
                        it.dismiss()
                        AccountStatisApi.requestStatics(
                            activity,
                            sceneType,
                            "13",
                            "2",
                            "C13A2L2S1"
                        )
                        // Uses false so the SMS page replaces the quick-bind page.
                        goToSmsBindPage(activity, false)
                    }
            // The history user is the phone's registered owner from the check response. The
            // current user may be null when the response has none.
            verifyDialogBuilder.setHistoryUser(userData).setCurrentUser(currentUserData)
                .setCancelStr(activity.getString(R.string.accountsdk_cancel_zh))
                .setCancelableOnTouch(false)
                .setCancelableOnTouch(false)
                .setCancelOnClick {
                    it.dismiss()
                    AccountStatisApi.requestStatics(
                        activity,
                        sceneType,
                        "13",
                        "2",
                        "C13A2L2S3"
                    )
                }
            verifyDialogBuilder.create().show()
        }


    }

    /**
     * Marks the result as an association by passing 1 to the result event, where
     * setBindPhoneResult passes 0. The JavaScript result is built from the assoc country code,
     * phone and uid rather than the user fields.
     */
    internal fun setAssocPhoneResult(
        activity: BaseAccountSdkActivity,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        // Local user data is updated before events are emitted, so subscribers reacting to the
        // event read the new association.
        AccountSdkRefreshUserUtil.updateAssocPhone(activity, loginSuccessBean)
        // The result event goes to both the MTAccount live event and EventBus.post, and only then does
        // the activity finish.
        val assocEvent = AccountSdkBindPhoneResultEvent(activity, 1, true)
        MTAccount.subscribe().value =
            AccountLiveEvent(2, assocEvent)
        EventBus.getDefault().post(assocEvent)
        val intent = Intent()
        intent.putExtra(
            "js_script", AccountSdkJsFunBindPhone.getAssocJsScriptResult(
                activity.intent, loginSuccessBean.assocPhoneCc.toString(),
                loginSuccessBean.assocPhone, loginSuccessBean.assocUid.toString()
            )
        )
        // -1 is Activity.RESULT_OK, and the js_script extra travels with it to the caller.
        activity.setResult(-1, intent)
        activity.finish()
    }

    /**
     * Used only when the bind succeeds for the user who is already logged in. It stores the new
     * phone, announces the result, and returns the JavaScript result built from the user's phone
     * code and number.
     */
    private fun setBindPhoneResult(
        activity: BaseAccountSdkActivity,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        AccountSdkRefreshUserUtil.refreshBindPhone(
            loginSuccessBean.user.phoneCc,
            loginSuccessBean.user.phone
        )

        // As in setAssocPhoneResult, the event goes to both the MTAccount live event and
        // EventBus.post.
        val bindResultEvent = AccountSdkBindPhoneResultEvent(activity, 0, true)
        MTAccount.subscribe().value =
            AccountLiveEvent(2, bindResultEvent)
        EventBus.getDefault().post(bindResultEvent)

        val intent = Intent()
        intent.putExtra(
            "js_script",
            AccountSdkJsFunBindPhone.getJsScriptResult(
                activity.intent,
                loginSuccessBean.user.phoneCc.toString(),
                loginSuccessBean.user.phone
            )
        )
        activity.setResult(-1, intent)//做为activity的返回值
        activity.finish()
    }

    /**
     * baseToken is nullable, so the retry is possible only when a token is held. The buttons are
     * stacked vertically.
     */
    internal fun showAssocFailDialog(
        activity: BaseAccountSdkActivity,
        dialog: AccountSdkBaseDialog?,
        mobileOperator: MobileOperator,
        baseToken: BaseToken?
    ) {
        val assocFailDialogBuilder = AccountSdkLoginBaseDialog.Builder(activity)
                .setTitle(activity.getString(R.string.accountsdk_login_dialog_title_zh))
                .setContent(activity.getString(R.string.accountsdk_assoc_fail_dialog_content_zh))
                .setSure(activity.getString(R.string.accountsdk_assoc_fail_dialog_sure_zh))
                .setCancel(activity.getString(R.string.accountsdk_bindphone_fail_dialog_cancel_zh))
                .setCancelableOnTouch(false)
                .setHorizontalButtonLayout(false)

        val itemClick = object : AccountSdkLoginBaseDialog.OnDialogItemClick {
            override fun onCancelClick() {
                // Closes the caller's dialog as well, so no stale quick-bind dialog stays behind
                // the SMS page that replaces this screen.
                dialog?.dismiss()
                goToSmsBindPage(activity, false)
            }

            override fun onSureClick() {
                // Retry the association, this time allowing the existing binding to be updated
                if (baseToken != null) {
                    assocPhone(activity, dialog, mobileOperator, baseToken, true)
                }
            }

            override fun onOtherClick() {
            }
        }


        val assocFailDialog =
            assocFailDialogBuilder.setItemClick(itemClick)
                .create()
        assocFailDialog.show()
    }

    /**
     * A single-button notice that shows the server message as its content. Confirming moves to SMS
     * binding without a way back. The dialog is created with a safe call, so a null from create()
     * shows nothing.
     */
    private fun showPhoneSameOldAndNewDialog(activity: BaseAccountSdkActivity, content: String) {
        val deleteTokenBuilder = AccountSdkLoginBaseDialog.Builder(activity)
                .setContent(content)
                .setSure(activity.getString(R.string.accountsdk_sure_zh))
                .showCancelButton(false)
                .setCancelableOnTouch(false)
                .setItemClick(object : AccountSdkLoginBaseDialog.OnDialogItemClick {
                    override fun onCancelClick() {
                    }

                    override fun onSureClick() {
                        goToSmsBindPage(activity, false)
                    }

                    override fun onOtherClick() {
                    }
                })
        deleteTokenBuilder.create()?.show()
    }
}
