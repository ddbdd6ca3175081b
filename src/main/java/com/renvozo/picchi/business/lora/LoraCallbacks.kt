/*
 * Serves as a one-argument callback chosen by kind. Kind 0 takes a tapped LoraItem2, records its
 * id as the selection, marks the page for duration analytics, shows the detail view in place of
 * the creation view and refreshes the detail. Kind 1 merges a batch of InitialMessage values into
 * their conversation cases and resumes watching any still-running message. Other kinds close the
 * HomeCardsKt target.
 */
package com.renvozo.picchi.business.lora

import agent.edit.InitialMessage
import com.renvozo.picchi.business.main.lora.LoraItem2
import com.renvozo.picchi.businessv2.main.project.ProjectCaseV2
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil
import home.HomeCardsKt

/**
 * Shared single-argument callback; [kind] selects which callback this instance serves.
 */
internal class LoraCallbacks(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val activity = target as LoraActivity
                val item = p1 as LoraItem2
                val viewModel = activity.viewModel
                // The selection is set and the pending selection cleared before the panels switch
                // and refreshDetail(true) runs.
                viewModel.selectedItemId.value = item.getRecordId()
                viewModel.pendingSelection = null
                PageUseDurationAnalyticsUtil.currentPage = PageUseDurationAnalyticsUtil.Page.LORA
                viewModel.detailVisible.value = true
                viewModel.creationVisible.value = false
                viewModel.refreshDetail(true)
            }
            1 -> {
                val caseV2 = (target as ProjectCaseV2)
                for (msg in (p1 as List<InitialMessage>)) {
                    // A message whose conversation id has no case is skipped.
                    val cc = caseV2.conversationCases[msg.conversationId] ?: continue
                    cc.mergeInitialMessage(msg)
                    val runningMsg = cc.messageOperations.lastMessage
                    // Observation restarts only when the last message after the merge is not an
                    // InitialMessage and its status is RUNNING.
                    if (runningMsg != null && runningMsg !is InitialMessage && runningMsg.status() == MessageStatus.RUNNING) {
                        cc.observeRunning(runningMsg)
                    }
                }
            }
            else -> {
                (target as HomeCardsKt).close()
            }
        }
    }
}
