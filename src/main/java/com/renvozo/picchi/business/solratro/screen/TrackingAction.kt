/*
 * Click handler that does one of two things depending on kind. For kind 0 it sets the delete sheet
 * flag to true. When a project id exists and the canvas is Ready, it also logs a compare click
 * with the resolved project type and whether the single-image view is shown. For any other kind it
 * clears the view model's removingLoraId and logs an appeal submit event if the lora manager knows
 * the task id.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.ProjectTypeResolver
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import agent.display.CanvasState
import agent.display.ConversationViewState

class TrackingAction(
    private val viewModel: ViewModel,
    private val payload: Any,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // kind must match the viewModel and payload types: 0 expects SolraTroViewModel with a
        // MutableState<Boolean>, others expect LoraViewModel with a String id. A mismatch throws.
        when (kind) {
            0 -> {
                viewModel as SolraTroViewModel
                val showDeleteSheet = payload as MutableState<Boolean>
                // Set before the analytics checks, so the flag turns true even when no event is
                // logged.
                showDeleteSheet.value = true
                // 对比按钮 点击埋点 (picchi_compare_click)
                viewModel.projectId?.let { projectId ->
                    (viewModel.uiState.stateFlow.value as? CanvasState.Ready)?.let { state ->
                        val type = ProjectTypeResolver.resolve(projectId).value
                        // Sent below as "1" or "0" rather than as a boolean.
                        val isSinglePreview = state.canvasUIState is ConversationViewState.MultiImageSingleView
                        AnalyticsUtil.logEvent(
                            "picchi_compare_click",
                            mapOf(
                                "project_id" to projectId,
                                "type" to type,
                                "is_single_preview" to if (isSinglePreview) "1" else "0"
                            )
                        )
                    }
                }
            }
            else -> {
                viewModel as LoraViewModel
                val material = payload as String
                // Cleared before the lookup, so it resets whether or not the task is found.
                viewModel.removingLoraId.value = null
                val loraItem2 = Picchi.mainCase.getLoraManager().getTaskById(material)
                // A task that is not found only skips the event.
                if (loraItem2 != null) {
                    AnalyticsUtil.logEvent("clone_effect_feedback_appeal_submit", mapOf("lora_id" to loraItem2.fileId.toString(), "source" to "分身页"))
                }
            }
        }
    }
}
