package com.renvozo.library.appcia.crash.delegate

import android.os.Message

/**
 * The calls of the platform's hidden Looper.Observer, which LooperObserverHelper forwards to the
 * registered observer.
 */
interface LooperObserver {
    fun messageDispatchStarting(): Any?

    fun messageDispatched(token: Any?, msg: Message)

    fun dispatchingThrewException(token: Any?, msg: Message?, exception: Exception)
}
