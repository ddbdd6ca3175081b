/*
 * Reacts to the process moving between foreground and background. Both directions update
 * Picchi.isAppForeground and the time budget switch. Going to the background also cancels every
 * native render operation and logs a "picchi_task_loading" event for projects still running.
 * ON_STOP sets the initializer's inForeground flag, and the next ON_START reads that flag to
 * decide whether to run onForeground.
 */
package com.renvozo.picchi.foundation.initial.initializers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.push.AgentEditForegroundService
import com.renvozo.picchi.businessv2.model.ProjectRunningStatus
import com.renvozo.picchi.foundation.layerflow.NativeRenderManager
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppLifecycleObserver(val initializer: AppLifecycleInitializer) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // App entering foreground
                Picchi.isAppForeground.value = true
                AgentEditForegroundService.TimeBudgetSwitch.setTimeBudgetRunning(true)
                SafeLogger.debug("AppLifecycleInitializer", "[onForeground] 应用进入前台")
                // onForeground runs only when inForeground is true. ON_STOP sets it to true, so a
                // return from the background triggers onForeground.
                if (!initializer.inForeground) return
                // Runs on the IO dispatcher in Picchi.scope, off the thread that delivers
                // lifecycle events.
                Picchi.scope.launch(Dispatchers.IO) { initializer.onForeground() }
            }

            Lifecycle.Event.ON_STOP -> {
                // App entering background
                Picchi.isAppForeground.value = false
                AgentEditForegroundService.TimeBudgetSwitch.setTimeBudgetRunning(false)
                initializer.inForeground = true
                SafeLogger.debug("AppLifecycleInitializer", "[onBackground] 应用进入后台")
                // Cancel all native render operations when app goes to background
                // An operation with a formulaShop is cancelled through it. One without is finished
                // as Cancelled and released right here.
                for (operationId in NativeRenderManager.operations.keys.toList()) {
                    // Iterates over a copy of the keys, so entries that cancelRender releases do
                    // not disturb the loop.
                    NativeRenderManager.cancelRender(operationId)
                }
                // Report the projects still loading, together with their trace ids
                val mainCase = Picchi.mainCase
                val projectIds = mainCase.getRunningProjectIds()
                // With no running project ids, no event is logged.
                if (projectIds.isEmpty()) return
                // For example, ids [7, 9] produce "7,9".
                val params = mutableMapOf("project_id" to projectIds.joinToString(","))
                val projectManager = mainCase.projectManager
                val runningProjects = projectManager.projectsFlow.value
                    .filter { it.runningStatus == ProjectRunningStatus.RUNNING }
                val traceIds = ArrayList<String>()
                for (project in runningProjects) {
                    // Takes the keys of the project case's conversationStartTimes, joined with
                    // commas. A missing case or a null map gives "".
                    val traceId = projectManager.getProjectCases()[project.id]
                        ?.conversationStartTimes?.keys
                        ?.joinToString(",") ?: ""
                    // Splitting and trimming drops blank pieces, so "" adds nothing and " a, ,b"
                    // adds a and b.
                    traceIds += traceId.split(",").mapNotNull { it.trim().takeIf { id -> id.isNotEmpty() } }
                }
                val distinctTraceIds = traceIds.distinct()
                // trace_id is added only when at least one id was found.
                if (distinctTraceIds.isNotEmpty()) {
                    params["trace_id"] = distinctTraceIds.joinToString(",")
                }
                EventLogHelper.logEvent(
                    AnalyticsUtil,
                    "picchi_task_loading",
                    "eventId",
                    "picchi_task_loading",
                    params
                )
            }

            else -> {
                // Other lifecycle events are ignored
            }
        }
    }
}
