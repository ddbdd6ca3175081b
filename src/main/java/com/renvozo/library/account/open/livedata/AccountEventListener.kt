package com.renvozo.library.account.open.livedata

import androidx.lifecycle.Observer
import com.renvozo.library.account.event.AccountHostLoginResultEvent
import com.renvozo.library.account.event.AccountSdkActivityFinishEvent
import com.renvozo.library.account.event.AccountSdkBindPhoneResultEvent
import com.renvozo.library.account.event.AccountSdkExitBindPhoneEvent
import com.renvozo.library.account.event.AccountSdkLoginSuccessEvent
import com.renvozo.library.account.event.AccountSdkLogoutEvent
import com.renvozo.library.account.event.AccountSdkNoticeEvent
import com.renvozo.library.account.event.AccountSdkRegisterEvent
import com.renvozo.library.account.event.AccountSdkSkipBindPhoneEvent
import com.renvozo.library.account.event.CloudDiskEvent
import com.renvozo.library.account.event.MTSwitchAccountEvent

/**
 * 账号事件的监听：订阅 [AccountEventLiveData]，按 [AccountLiveEvent.eventId] 分发到各回调。
 * 订阅时记下 LiveData 的 version，订阅前已发出的事件（LiveData 重放的旧值）不再分发。
 */
open class AccountEventListener : Observer<AccountLiveEvent?> {

    private var liveData: AccountEventLiveData? = null
    private var version = 0

    fun setLiveData(liveData: AccountEventLiveData) {
        this.liveData = liveData
    }

    fun setVersion(version: Int) {
        this.version = version
    }

    override fun onChanged(value: AccountLiveEvent?) {
        val current = liveData?.version ?: 0
        if (value == null || current <= version) {
            return
        }
        version = current
        val any = value.any
        when (value.eventId) {
            AccountLiveEvent.EVENT_LOGIN_SUCCESS -> loginSuccess(any as AccountSdkLoginSuccessEvent)
            AccountLiveEvent.EVENT_REGISTER_SUCCESS -> registerSuccess(any as AccountSdkRegisterEvent)
            AccountLiveEvent.EVENT_BIND_SUCCESS -> bindSuccess(any as AccountSdkBindPhoneResultEvent)
            AccountLiveEvent.EVENT_BIND_EXIT -> accountBindExit(false, any as AccountSdkExitBindPhoneEvent, null)
            AccountLiveEvent.EVENT_BIND_SKIP -> accountBindExit(true, null, any as AccountSdkSkipBindPhoneEvent)
            AccountLiveEvent.EVENT_ACCOUNT_LOGIN_FINISH -> accountLoginFinish(any as AccountSdkActivityFinishEvent)
            AccountLiveEvent.EVENT_SWITCH_ACCOUNT -> switchAccountSuccess(any as MTSwitchAccountEvent)
            AccountLiveEvent.EVENT_SAME_ACCOUNT_LOGIN -> onSameAccountLogin(any as? Boolean ?: false)
            AccountLiveEvent.EVENT_TOKEN_INVALID -> onTokenInvalid()
            AccountLiveEvent.EVENT_H5_NOTICE -> onH5NoticeEvent(any as AccountSdkNoticeEvent)
            AccountLiveEvent.EVENT_LOGOUT -> onUserLogout(any as AccountSdkLogoutEvent)
            AccountLiveEvent.EVENT_HOST_LOGIN_DONE -> onHostLoginDone(any as AccountHostLoginResultEvent)
            AccountLiveEvent.EVENT_CLOUD_DISK -> cloudDiskEvent(any as CloudDiskEvent)
        }
    }

    open fun loginSuccess(loginSuccessEvent: AccountSdkLoginSuccessEvent) {}

    open fun registerSuccess(registerEvent: AccountSdkRegisterEvent) {}

    open fun bindSuccess(bindSuccessEvent: AccountSdkBindPhoneResultEvent) {}

    open fun accountBindExit(
        skip: Boolean,
        bindExitEvent: AccountSdkExitBindPhoneEvent?,
        bindSkipEvent: AccountSdkSkipBindPhoneEvent?
    ) {}

    open fun accountLoginFinish(finishEvent: AccountSdkActivityFinishEvent) {}

    open fun switchAccountSuccess(accountSdkEvent: MTSwitchAccountEvent) {}

    open fun onSameAccountLogin(exitSwitchAccount: Boolean) {}

    open fun onTokenInvalid() {}

    open fun onH5NoticeEvent(accountSdkNoticeEvent: AccountSdkNoticeEvent) {}

    open fun onUserLogout(accountSdkLogoutEvent: AccountSdkLogoutEvent) {}

    open fun onHostLoginDone(result: AccountHostLoginResultEvent) {}

    open fun cloudDiskEvent(cloudDiskEvent: CloudDiskEvent) {}
}
