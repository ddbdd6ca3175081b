/*
 * Adapts AnrTrace to ISlowMethodService: method info comes from AnrTrace, and finishing launch
 * collection asks AnrTrace whether tracing should stop.
 */
package com.renvozo.library.appcia.trace.ext

import com.renvozo.library.appcia.base.service.ISlowMethodService
import com.renvozo.library.appcia.trace.AnrTrace

class MtSlowMethodService : ISlowMethodService {
    override fun getMethodInfo(): String {
        return AnrTrace.getMethod()
    }

    override fun onLaunchCollectFinish() {
        AnrTrace.checkIsNeedStopTrace()
    }
}
