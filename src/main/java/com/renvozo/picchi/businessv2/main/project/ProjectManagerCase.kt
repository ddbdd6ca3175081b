package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot

class ProjectManagerCase {

    suspend fun settleDeferredDebtForSave(): Boolean {
        // Errors map to false, so callers cannot tell a failed request from a successful false.
        return when (val result = settleDeferredDebtOnServer(null, null, null)) {
            is OperationResult.SuccessResult -> result.data
            is OperationResult.ErrorResult -> false
        }
    }

    // Reloads the project when the lora list changes while it is the current one.
    suspend fun setupLoraListListener(projectId: String, loraList: List<LoraItemSnapshot>) {
        if (projectId == this.currentProjectId) {
            reloadProject(projectId)
        }
    }

    suspend fun updateProjectLoraId(projectId: String, loraTaskId: String) {
        when (val result = ProjectDownloadRepository.updateLoraTaskId(projectId, loraTaskId)) {
            is OperationResult.ErrorResult -> {
                // On failure nothing is updated or reloaded; only a warning is logged.
                PicchiLogger.warn(
                    LOG_TAG,
                    "Failed to update project loraTaskId. projectId=$projectId, loraTaskId=$loraTaskId, code=${result.errorCode}, message=${result.message}"
                )
            }

            is OperationResult.SuccessResult -> {
                // With no case for this id the update is skipped, but the reload still runs.
                findProjectCase(projectId)?.setProject(result.data)
                reloadProject(projectId)
            }
        }
    }

    companion object {
        private const val LOG_TAG = "ProjectManagerCase"
    }
}
