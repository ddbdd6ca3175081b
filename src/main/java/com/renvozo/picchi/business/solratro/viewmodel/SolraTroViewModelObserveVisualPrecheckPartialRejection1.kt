/*
 * Shows a toast for a batch visual precheck result only when the view is Ready and showing the
 * payload's project, built from a shared set of missing parts and a summary flag.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import app.agent.display.AgentDisplayState
import com.renvozo.picchi.business.solratro.usecase.ClipboardRedeemInfo
import com.renvozo.picchi.businessv2.main.project.MessageVisualPrecheckApplyPayload
import toast.ToastUtil

/**
 * 当前项目的批量预检查结果中存在部分拒绝时，弹出缺失部件的 toast。
 */
internal fun SolraTroViewModel.observeVisualPrecheckPartialRejection1(payload: MessageVisualPrecheckApplyPayload) {
    val readyState = visualState.value as? AgentDisplayState.Ready ?: return
    if (readyState.canvasUIState.projectId != payload.projectId) return

    val result = payload.result
    // 所有条目的缺失部件一致时才取该集合，否则视为空
    val partSets = result.partialItems.map { it.missingRequiredParts.toSet() }
    val firstSet = partSets.firstOrNull()
    // Example: parts {A,B} and {B,A} give {A,B}, while {A} and {B} or no partial items give an
    // empty set.
    val missingRequiredParts = if (firstSet != null && partSets.all { it == firstSet }) firstSet else emptySet()
    // A summary is added if any item was rejected, failed or invalid, or no shared set was found.
    val appendBatchSummary = result.rejectedItems.isNotEmpty() ||
        result.failedItems.isNotEmpty() ||
        result.invalidItems.isNotEmpty() ||
        missingRequiredParts.isEmpty()

    val toastContent = ClipboardRedeemInfo.build(
        missingRequiredParts.toList(),
        appendBatchSummary,
    )
    ToastUtil.show(toastContent)
}
