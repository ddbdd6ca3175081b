/*
 * Performs a project-wide redo. It reports a redo click, resolves the project's case through
 * Picchi.mainCase and, if that case allows a global redo, takes the global action id from the
 * first valid conversation that has one on its next redo step. Every valid conversation whose next
 * redo step carries that same id is redone, so one global action is replayed across all the
 * conversations it covers. Failures are logged without stopping the others, and the project's
 * edited time is updated only when at least one redo succeeded.
 */
package com.renvozo.picchi.business.solratro.screen

import analytics.EventParams
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.MTLogger
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.businessv2.ext.MessageExtras
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import com.renvozo.picchi.foundation.util.AnalyticsTracker
import com.renvozo.picchi.foundation.util.AppLogger

class GlobalRedoAction(
    val viewModel: SolraTroViewModel
) : () -> Unit {
    override fun invoke() {
        val eventProjectId = viewModel.projectId
        // Tracking runs before validation, so the click is reported even when the redo is refused
        // below.
        if (eventProjectId != null) {
            AnalyticsTracker.track(
                "picchi_redo_click",
                EventParams.of("project_id", eventProjectId, AnalyticsTracker, "picchi_redo_click", "eventId")
            )
        }

        val projectId = viewModel.projectId
        // An empty id is treated like a missing one: it is logged as an error and the redo is
        // abandoned.
        if (projectId.isNullOrEmpty()) {
            AppLogger.error("OperationUseCase", "globalRedo: projectId is null or empty", null)
            return
        }

        val projectCase = Picchi.mainCase.findProjectCase(projectId)
        if (projectCase == null || !projectCase.canGlobalRedo()) {
            AppLogger.info("OperationUseCase", "globalRedo: cannot perform global redo")
            return
        }
        if (!projectCase.canGlobalRedo()) {
            MTLogger.info("ProjectCaseV2", "[globalRedo] Cannot perform: canGlobalRedo() returned false")
            return
        }

        // Redo every conversation whose next redo step belongs to the first pending global action
        var targetCases: List<ConversationCase>? = null
        val validCases = projectCase.validConversationCases()
        if (validCases.isNotEmpty()) {
            // firstNotNullOfOrNull skips conversations with no next redo action or no global
            // action id, so the first that has an id picks the action; cases [none, A, B] give A.
            val nextActionId = validCases.firstNotNullOfOrNull { conversationCase ->
                conversationCase.nextRedoAction()?.let { MessageExtras.globalActionId(it) }
            }
            if (nextActionId == null) {
                MTLogger.warn("ProjectCaseV2", "[globalRedo] Cannot perform: next globalActionId is null")
            } else {
                // The id is recomputed for each case to keep only conversations whose next step is
                // that same action; with ids [A, B, A] the first and third are redone and the B
                // conversation waits.
                val matchedCases = validCases.filter { conversationCase ->
                    conversationCase.nextRedoAction()?.let { MessageExtras.globalActionId(it) } == nextActionId
                }
                if (matchedCases.isEmpty()) {
                    MTLogger.error("ProjectCaseV2", "[globalRedo] No conversation cases found")
                } else {
                    // Every failure path above leaves targetCases null, and the check below turns
                    // that into a silent return.
                    targetCases = matchedCases
                }
            }
        } else {
            MTLogger.error("ProjectCaseV2", "[globalRedo] No valid conversation cases")
        }
        if (targetCases == null) {
            return
        }

        var success = true
        var hasChanges = false
        // Each matched case is tried even after an earlier one fails; success tracks whether all
        // succeeded and hasChanges whether any did.
        targetCases.forEach { conversationCase ->
            if (conversationCase.redo()) {
                hasChanges = true
            } else {
                MTLogger.error("ProjectCaseV2", "[globalRedo] Failed to redo conversation: ${conversationCase.getConversationId()}")
                success = false
            }
        }
        if (hasChanges) {
            // The edited time is touched once per call, not once per conversation.
            projectCase.touchProjectEditedAt()
        }
        MTLogger.info("ProjectCaseV2", "[globalRedo] Completed: success=$success")
    }
}
