/*
 * Carries, for one project id, a VisualBatchPrecheckResult together with the list of
 * VisualRequirementGroup values it goes with.
 */
package com.renvozo.picchi.businessv2.main.project

import app.editmessage.VisualBatchPrecheckResult
import app.editmessage.VisualRequirementGroup

data class VisualPrecheckPartialRejectionEvent(
    val projectId: String,
    val result: VisualBatchPrecheckResult,
    val groups: List<VisualRequirementGroup>
)
