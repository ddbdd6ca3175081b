/*
 * Supplies coroutine scopes for subscription work: one shared IO scope, and a factory that builds
 * a new main-thread scope on each call. SupervisorJob lets a failed child leave its siblings
 * running, and one handler logs uncaught failures.
 */
package com.renvozo.library.talnenix.core.io

import com.renvozo.library.talnenix.core.log.SSLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Only sees failures of root coroutines started with launch; async failures stay inside their
 * Deferred.
 */
val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        SSLog.e("crash", exception, "coroutine exception")
    }
}

/**
 * 订阅模块网络线程
 */
val subscriptionWorkScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + exceptionHandler)

/**
 * 订阅模块主线程
 */
fun SubscriptionMainScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main + exceptionHandler)
