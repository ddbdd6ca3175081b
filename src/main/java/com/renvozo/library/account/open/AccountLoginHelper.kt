/*
 * Keeps registries of login callbacks: one global list, and one map from each Activity to its own
 * list. Each callback is wrapped in an MTAccountLoginEventBusImpl, and the wrapper's receiver
 * removes it from its registry when received fires. Registering the same callback twice in one
 * registry is refused with a warning. Every register and unregister method is synchronized on the
 * companion. The Activity-scoped methods do nothing until applicationLifecycleRegistered is true.
 */
package com.renvozo.library.account.open

import android.app.Activity
import com.renvozo.library.account.util.AccountSdkLog
import java.util.concurrent.ConcurrentHashMap

/**
 * 登录事件工具类
 *
 */
class AccountLoginHelper {

    companion object {

        /**
         * Created on the first Activity registration; an entry stays here until
         * unRegisterEvent(activity) removes it.
         */
        internal var events: ConcurrentHashMap<Activity, ArrayList<MTAccountLoginEventBusImpl>>? = null
        /**
         * Created on the first global registration and never reset to null.
         */
        internal var innerSDKEvents: ArrayList<MTAccountLoginEventBusImpl>? = null

        @JvmStatic
        @Synchronized
        fun registerEvent(callback: OnMTAccountLoginCallback?) {
            callback ?: return

            // Duplicates are found by callback equality, so the first registration stays in
            // effect.
            innerSDKEvents?.firstOrNull { it.getCallback() == callback }?.let {
                AccountSdkLog.w("registerEvent fail ! callback already registered!")
                return
            }

            val eventBusImpl = MTAccountLoginEventBusImpl(callback).apply {
                register(object : MTAccountLoginEventBusImpl.OnEventReceiver {
                    override fun received(eventBusImpl: MTAccountLoginEventBusImpl) {
                        // Removes only this wrapper from the global list once it reports an event.
                        innerSDKEvents?.remove(eventBusImpl)
                    }

                })
            }

            if (innerSDKEvents == null) {
                innerSDKEvents = ArrayList()
            }
            innerSDKEvents?.add(eventBusImpl)
        }

        @JvmStatic
        @Synchronized
        fun unRegisterEvent(callback: OnMTAccountLoginCallback) {
            if (innerSDKEvents.isNullOrEmpty()) {
                return
            }

            // Only the first match is removed, which is enough because registerEvent refuses
            // duplicates.
            innerSDKEvents?.firstOrNull { it.getCallback() == callback }?.let {
                it.unRegister()
                innerSDKEvents?.remove(it)
            }
        }

        @JvmStatic
        var applicationLifecycleRegistered = false

        @JvmStatic
        @Synchronized
        fun unRegisterEvent(activity: Activity) {
            if (applicationLifecycleRegistered.not() || events.isNullOrEmpty()) {
                return
            }
            // Each wrapper is unregistered before the Activity's entry is dropped.
            events?.get(activity)?.forEach {
                it.unRegister()
            }
            events?.remove(activity)
        }

        @JvmStatic
        @Synchronized
        fun registerEvent(activity: Activity, callback: OnMTAccountLoginCallback?) {
            if (applicationLifecycleRegistered.not()) {
                AccountSdkLog.w("registerEvent fail ! application lifecycle is not ready")
                return
            }

            callback ?: return

            var callbacks: ArrayList<MTAccountLoginEventBusImpl>? = events?.get(activity)
            callbacks?.firstOrNull { it.getCallback() == callback }?.let {
                AccountSdkLog.w("registerEvent fail ! callback already registered!")
                return
            }

            val eventBusImpl = MTAccountLoginEventBusImpl(callback).apply {
                register(object : MTAccountLoginEventBusImpl.OnEventReceiver {
                    override fun received(eventBusImpl: MTAccountLoginEventBusImpl) {
                        // The Activity's list is looked up again when the event arrives, so
                        // nothing happens if the entry was already removed.
                        events?.get(activity)?.remove(eventBusImpl)
                    }

                })
            }

            if (events == null) {
                events = ConcurrentHashMap()
            }
            // The first callback for an Activity gets a new list; later callbacks reuse the stored
            // list, and putting it back has no effect then.
            callbacks = events?.get(activity) ?: ArrayList()
            callbacks.add(eventBusImpl)
            events?.put(activity, callbacks)
        }
    }

}
