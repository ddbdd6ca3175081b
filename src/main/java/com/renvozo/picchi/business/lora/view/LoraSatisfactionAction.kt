/*
 * Runs one of two actions chosen by kind. Kind 0 restores a Lora item on LoraViewModel by the
 * snapshot's taskId. Any other kind works on SolraTroViewModel: it logs a satisfaction prompt
 * click and copies the current project's first infer Lora task id into a String state.
 */
package com.renvozo.picchi.business.lora.view

import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.foundation.util.AnalyticsUtil

class LoraSatisfactionAction(
    private val model: ViewModel,
    private val data: Any,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (model as LoraViewModel).restoreLoraItem((data as LoraItemSnapshot).taskId)
            else -> {
                val viewModel = model as SolraTroViewModel
                val mState = data as MutableState<String?>
                // The event is sent only when projectId is non-null; lora_id falls back to an
                // empty string when there is no project or no task id.
                viewModel.projectId?.let {
                    val taskId = (Picchi.mainCase.projectHolder.projectFlow.stateFlow.value)?.firstInferLoraTaskId ?: ""
                    AnalyticsUtil.trackEventWithParams(
                        "satisfaction_prompt_click",
                        mapOf(
                            "lora_id" to taskId,
                            "project_id" to it
                        )
                    )
                }
                (Picchi.mainCase.projectHolder.projectFlow.stateFlow.value)?.firstInferLoraTaskId?.let {
                    // The project flow is read again here rather than reused from above. mState
                    // stays unchanged when the task id is null, so a missing id never clears an
                    // earlier value.
                    mState.value = it
                }
            }
        }
    }
}
