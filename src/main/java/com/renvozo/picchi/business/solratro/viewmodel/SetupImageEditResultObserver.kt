/*
 * Forwards an auto-start image-edit error to the event manager, but only for this view model's
 * project.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.businessv2.main.project.AutoStartImageEditErrorInfo

internal suspend fun SolraTroViewModel.onImageEditResult(info: AutoStartImageEditErrorInfo) {
    // Without a project id, every error is ignored.
    val currentProjectId = projectId ?: return
    if (info.projectId != currentProjectId) return
    eventManager.emitImageEditError(info.errorCode, info.projectId)
}
