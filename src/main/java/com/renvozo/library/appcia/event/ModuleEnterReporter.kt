/*
 * Reports an appcia_module_enter tracking event that carries a module name. The event is sent
 * right away or handed off until the data finder is ready. Both overloads follow the same path:
 * when isReady is true they track and log immediately, otherwise they pass the same track-and-log
 * block to MtTrackUtil.preInitActionToDF.
 */
package com.renvozo.library.appcia.event

import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.MTTrackEventHelper
import com.renvozo.library.appcia.base.utils.MtTrackUtil
import com.renvozo.library.datafinder.MTDataFinder

object ModuleEnterReporter {
    /**
     * This is a getter, so readiness is checked again on every call rather than fixed when the
     * object is created.
     */
    private val isReady: Boolean get() = MTDataFinder.isReady()

    fun moduleEnter(moduleType : ModuleType) {
        if (isReady) {
            MTTrackEventHelper.trackEvent(
                2,
                1,
                "appcia_module_enter",
                103,
                EventParam.Param("module", moduleType.moduleName)
            )
            AppCIALog.d1("ModuleEnterReporter", "模块进入事件上报成功，module=${moduleType.moduleName}")
        } else {
            // The log message here differs from the one in the immediate branch, so the logs show
            // which path an event took.
            MtTrackUtil.preInitActionToDF {
                MTTrackEventHelper.trackEvent(
                    2,
                    1,
                    "appcia_module_enter",
                    103,
                    EventParam.Param("module", moduleType.moduleName)
                )
                AppCIALog.d1("ModuleEnterReporter", "模块进入事件预上报成功，module=${moduleType.moduleName}")
            }
        }
    }

    /**
     * Takes any string, so callers can report modules that are not listed in ModuleType; the name
     * is sent as given.
     */
    fun moduleEnter(moduleName : String) {
        if (isReady) {
            MTTrackEventHelper.trackEvent(
                2,
                1,
                "appcia_module_enter",
                103,
                EventParam.Param("module", moduleName)
            )
            AppCIALog.d1("ModuleEnterReporter", "模块进入事件上报成功，module=$moduleName")
        } else {
            MtTrackUtil.preInitActionToDF {
                MTTrackEventHelper.trackEvent(
                    2,
                    1,
                    "appcia_module_enter",
                    103,
                    EventParam.Param("module", moduleName)
                )
                AppCIALog.d1("ModuleEnterReporter", "模块进入事件预上报成功，module=$moduleName")
            }
        }
    }
}
