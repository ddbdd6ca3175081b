/*
 * Holds one captured value whose expected type depends on kind. Kind 0 tests whether a face
 * candidate belongs to the input registered for its source. Kind 1 logs a feedback-click event for
 * a LoRA task and opens feedback from the captured activity. Any other kind calls g on its
 * argument with 0 and the captured query's key. The captured value and the argument are cast on
 * each call, so a mismatch with kind throws ClassCastException.
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

import O0.e_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.lora.LoraActivity
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceCandidate
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceInput
import com.renvozo.picchi.foundation.db.PortraitFaceSelectionQueries
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.AppSupportUtil

/**
 * Function object over a captured value; its behaviour is chosen by [kind].
 */
class PortraitLoraFeedbackFunction(val captured: Any?, val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> {
                val inputsBySourceId = captured as LinkedHashMap<String, PortraitDistinguishFaceInput>
                // A source missing from the map makes the left side null, so the test then holds
                // only if inputId is null too.
                val candidate = value as PortraitDistinguishFaceCandidate
                // True when the input registered for the candidate's source is the candidate's own input.
                inputsBySourceId[candidate.sourceId]?.id == candidate.inputId
            }
            1 -> {
                val activity = captured as LoraActivity
                val taskId = value as String
                val lora = Picchi.mainCase.loraStore.getLoraItem(taskId)
                // The event is logged only for a task the store knows, but reportAndOpenFeedback
                // below runs either way, so an unknown taskId still opens feedback.
                if (lora != null) {
                    AnalyticsUtil.logEvent(
                        eventId = "clone_effect_feedback_appeal_click",
                        eventData =
                            mapOf(
                                "lora_id" to lora.fileId.toString(),
                                "click_button" to "反馈",
                            ),
                    )
                }
                AppSupportUtil.reportAndOpenFeedback(activity)
                Unit
            }
            else -> {
                // Same call shape as PortraitBuildFunction kind 1, but with the query key in place
                // of null.
                val query = captured as PortraitFaceSelectionQueries.SelectByKeyQuery
                (value as e_2).g(0, query.key)
                Unit
            }
        }
}
