/*
 * Wraps MutableLiveData for account events and keeps a version counter alongside the stored value.
 * Listeners of type AccountEventListener get this LiveData and the current version when they
 * register. A second observeForever with the same observer instance is reported together with the
 * stack captured at the first registration. When a removal leaves no active observers, the stored
 * value is reset to null, and setValue drops any value written while nobody is actively observing.
 */
package com.renvozo.library.account.open.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.renvozo.library.account.open.AccountLogReport
import com.renvozo.library.account.util.AccountSdkLog

/**
 * AccountEventLiveData 公共的LiveData
 * 注意：LiveData监听避免重复监听，请使用 AccountEventLiveData 的[AccountEventListener]
 */
open class AccountEventLiveData : MutableLiveData<AccountLiveEvent>() {
    // 记录每个 observeForever 注册时的调用栈，用于发现重复注册
    val list = HashMap<Observer<in AccountLiveEvent>, Exception>()
    /**
     * Raised by every setValue call, whether or not the value is delivered, and by each reset in
     * removeObserver or removeObservers; a listener registered while it is 3 receives 3, and the
     * next setValue makes it 4.
     */
    var version: Int = 0

    override fun observe(owner: LifecycleOwner, observer: Observer<in AccountLiveEvent>) {
        // The version is handed over before super.observe, because LiveData can dispatch the
        // current value to an already started owner while it registers the observer.
        if (observer is AccountEventListener) {
            observer.setLiveData(this)
            observer.setVersion(version)
        }
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("AccountEventLiveData: observe $version $observer")
        }
        super.observe(owner, observer)
    }

    override fun observeForever(observer: Observer<in AccountLiveEvent>) {
        if (observer is AccountEventListener) {
            observer.setLiveData(this)
            observer.setVersion(version)
        }
        // Keyed by the observer instance, so only the same object registered twice reaches the
        // report branch; observers added through observe never enter this map.
        val oldC = list[observer]
        if (oldC == null) {
            list[observer] = Exception()
        } else {
            // The first registration's Exception is wrapped and reported, so the logged stack
            // points at the earlier caller; the repeat still goes on to super.observeForever.
            AccountLogReport.report(
                AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN,
                AccountLogReport.Field.ERROR_INFO,
                "AccountEventLiveData#observeForever",
                AccountLogReport.convert2String(Exception(oldC))
            )
        }
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("AccountEventLiveData: observeForever $version $observer")
        }
        super.observeForever(observer)
    }

    override fun removeObserver(observer: Observer<in AccountLiveEvent>) {
        super.removeObserver(observer)
        list.remove(observer)
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("AccountEventLiveData: removeObserver")
        }
        // Version is incremented here and the null is passed straight to super, so the stored
        // value is cleared even with no active observers.
        if (!hasActiveObservers()) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.d("AccountEventLiveData: clear value ")
            }
            version++
            super.setValue(null)
        }
    }

    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("AccountEventLiveData: removeObservers")
        }
        if (!hasActiveObservers()) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.d("AccountEventLiveData: clear value ")
            }
            version++
            super.setValue(null)
        }
    }

    /**
     * The write counts even when it is dropped: with no active observers the version goes from 2
     * to 3, but the event is not stored, so an observer that joins later never receives it.
     */
    override fun setValue(newValue: AccountLiveEvent?) {
        version++
        if (hasActiveObservers()) {
            super.setValue(newValue)
        }
    }

}
