/*
 * Receives the any-project-running flag. On true, it asks the system to start
 * AgentEditForegroundService once every gate passes: a config switch that defaults to off, a
 * non-empty running project list, a positive remaining time budget, and no start already
 * requested. False returns at once, so nothing here stops the service. The shared serviceRunning
 * flag is set before the start call and cleared again if the call throws a SecurityException or an
 * IllegalStateException.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.content.Intent
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.business.push.AgentEditForegroundService
import com.renvozo.picchi.business.push.ForegroundServiceTimeBudget
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.flow.FlowCollector

object ForegroundServiceStarter : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) return
        val tag ="AgentEditForegroundService"

        if (!ConfigConvertHelper.getBooleanConfig(
                "foregroundService",
                "enabled",
                default = false
            )
        ) {
            SafeLogger.info(tag, "start skipped: disabled by config")
            return
        }

        val runningProjectIds = Picchi.mainCase.getRunningProjectIds()
        if (runningProjectIds.isEmpty()) {
            SafeLogger.info(tag, "start skipped: no running project")
            return
        }

        // A value of zero or below means the budget is spent, so no start is requested.
        val availableMs = ForegroundServiceTimeBudget.getTracker().remainingBudgetMs()
        if (availableMs <= 0L) {
            SafeLogger.info(tag,"后台服务累计额度已用尽，等待回到前台后恢复")
            return
        }

        if (AgentEditForegroundService.serviceRunning) {
            SafeLogger.info(tag, "start skipped: service already requested")
            return
        }
        // The flag is set before starting, so a later true emission is skipped while this request
        // is in flight.
        AgentEditForegroundService.serviceRunning = true

        try {
            PicchiApplication.appContext.startForegroundService(
                Intent(PicchiApplication.appContext, AgentEditForegroundService::class.java)
            )
            SafeLogger.info(tag,"start requested: runningProjectIds=$runningProjectIds")
        } catch (e: SecurityException) {
            AgentEditForegroundService.serviceRunning = false
            SafeLogger.error(tag, "foreground service permission is missing", e)
        } catch (e: IllegalStateException) {
            AgentEditForegroundService.serviceRunning = false
            SafeLogger.error(tag, "foreground service start is not allowed", e)
        }
    }
}
