package com.renvozo.library.appcia.base.service

/**
 * The slow-method tracer's service (MtSlowMethodService), registered as SLOW_METHOD_SERVICE.
 */
interface ISlowMethodService {
    fun getMethodInfo(): String

    fun onLaunchCollectFinish()
}
