/*
 * Wraps cancellation as a plain function object that dialog UI can call. It closes the dialog
 * through the shared MutableState, then, guarded by the view model's isCancelled flag, logs one
 * analytics event per current conversation and resets the view model. The flag makes later calls
 * skip the logging and reset, but onComplete still runs on every call.
 */
package com.renvozo.picchi.business.autoenhance

import app.analytics.PerformanceReporter
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.businessv2.ext.getTraceId
import app.editmessage.AutoEnhanceMessage

/**
 * Hides the dialog, cancels the running enhancement once (reporting a cancel event per
 * conversation of the project) and then runs [onComplete].
 */
class AutoEnhanceCancelAction(
    private val viewModel: AutoEnhanceViewModel,
    private val onComplete: () -> Unit,
    private val showDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        showDialog.value = false

        with(viewModel) {
            // The flag is set before any work, so a second call skips everything up to onComplete.
            if (!isCancelled) {
                isCancelled = true

                // Task ids are captured before reset runs further down.
                val taskIdList = currentConversations().map { it.id }
                val analytics = Picchi.analyticsHolder
                val project = Picchi.mainCase.getProjectCase(this.projectId)
                // If no project is found for projectId, no events are logged, but reset and
                // onComplete still run.
                project?.let {
                    val defaultTraceId = AnalyticsReporter.getFirstEffectId(this.projectId) ?: ""
                    taskIdList.forEach { taskId ->
                        val operationCase = project.findConversationCase(taskId)
                        val task = operationCase?.latestMessage
                        val autoEnhanceTask = task as? AutoEnhanceMessage

                        // The trace id comes from the message if there is one, otherwise from the
                        // project's first effect id, otherwise an empty string.
                        val traceId = autoEnhanceTask?.getTraceId() ?: defaultTraceId
                        val params = mutableMapOf<String, Any>(
                            "project_id" to this.projectId,
                            "trace_id" to traceId,
                            "task_id" to (autoEnhanceTask?.id ?: ""),
                            "tool_id" to "",
                            "tool_type" to "",
                            "effect_id_tag" to ""
                        )
                        // A conversation whose latest message is not an AutoEnhanceMessage still
                        // logs an event, but with an empty task_id and no tool info.
                        autoEnhanceTask?.let {
                            PerformanceReporter.addToolInfo(params, it)
                        }
                        analytics.logEvent("smart_retouch_task_cancel", params)
                    }
                }

                reset()
            }
            onComplete()
        }
    }
}
