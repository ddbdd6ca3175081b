package com.renvozo.library.appcia.base.report

import android.content.Context
import com.renvozo.library.appcia.base.cc.MTControlState

/**
 * One monitor of AppCIA (launch, CPU, IO, page, memory, disk ...), set up by the Director with its
 * init config. onInit runs once the cloud control state is known; isReady tells the Secretary that
 * the monitor has something to report, lastUploadFinish that its last report has gone.
 */
abstract class BaseReport<InitConfig : Any>(protected val config: InitConfig) {

    abstract fun getName(): String

    abstract fun isReady(): Boolean

    abstract fun onInit(context: Context, controlState: MTControlState)

    /**
     * Monitors that follow activities (memory) answer true and are registered for the callbacks.
     */
    open fun isNeedActivityLifecycleCallback(): Boolean = false

    open fun lastUploadFinish() {}
}
