/*
 * Click action that reports a satisfaction_prompt_click analytics event with the current lora and
 * project ids, then copies the current lora id into the given state.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.MutableState
import com.renvozo.library.mtsubxml.ui.StatisticsReporter
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.util.AnalyticsTracker

class SatisfactionPromptAction(
    private val solraTroViewModel: SolraTroViewModel,
    private val promptTextState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // The event is sent only when the view model has a project id; with no current lora,
        // lora_id falls back to an empty string.
        solraTroViewModel.projectId?.let { projectId ->
            val loraId = Picchi.core.managers.loraRepository.currentLora.value?.loraId ?: ""
            StatisticsReporter.report(
                AnalyticsTracker.instance,
                "satisfaction_prompt_click",
                "eventId",
                "satisfaction_prompt_click",
                mapOf(
                    "lora_id" to loraId,
                    "project_id" to projectId,
                )
            )
        }
        // Runs without any project id; the state is left unchanged when no lora is current.
        Picchi.core.managers.loraRepository.currentLora.value?.loraId?.let { loraId ->
            promptTextState.value = loraId
        }
    }
}
