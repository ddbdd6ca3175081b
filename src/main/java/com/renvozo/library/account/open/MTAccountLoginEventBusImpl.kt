package com.renvozo.library.account.open

import android.os.Handler
import android.os.Looper
import com.renvozo.library.account.event.AccountSdkActivityFinishEvent
import com.renvozo.library.account.event.AccountSdkLoginSuccessEvent
import com.renvozo.library.account.event.AccountSdkRegisterEvent
import com.renvozo.library.account.event.MTSwitchAccountEvent
import com.renvozo.library.account.open.livedata.AccountEventListener

/**
 * One registration of AccountLoginHelper: hands the next login outcome of the account events to
 * the callback (true on login, register or switch; false when the login pages close without one),
 * then tells its receiver and stops listening.
 */
class MTAccountLoginEventBusImpl(private val callback: OnMTAccountLoginCallback) {

    interface OnEventReceiver {
        fun received(eventBusImpl: MTAccountLoginEventBusImpl)
    }

    private var receiver: OnEventReceiver? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private val listener = object : AccountEventListener() {
        override fun loginSuccess(loginSuccessEvent: AccountSdkLoginSuccessEvent) = deliver(true)
        override fun registerSuccess(registerEvent: AccountSdkRegisterEvent) = deliver(true)
        override fun switchAccountSuccess(accountSdkEvent: MTSwitchAccountEvent) = deliver(true)
        override fun accountLoginFinish(finishEvent: AccountSdkActivityFinishEvent) = deliver(MTAccount.isLogin())
    }

    fun getCallback(): OnMTAccountLoginCallback = callback

    fun register(receiver: OnEventReceiver) {
        this.receiver = receiver
        runOnMain { MTAccount.subscribe().observeForever(listener) }
    }

    fun unRegister() {
        receiver = null
        runOnMain { MTAccount.subscribe().removeObserver(listener) }
    }

    private fun deliver(success: Boolean) {
        val r = receiver
        unRegister()
        callback.onLoginResult(success)
        r?.received(this)
    }

    private fun runOnMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }
}
