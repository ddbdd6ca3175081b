/*
 * Saves a project's LoRA task ID in the background, then copies the returned data into the cached
 * project and refreshes its valid LoRA list.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.basic.MTLogger
import com.renvozo.picchi.basic.Result2
import kotlinx.coroutines.launch

    /**
     * 更新当前项目定制LoRA ID
     */
    private fun ProjectManagerCase.updateProjectLoraId(
        projectId: String,
        loraTaskId: String?,
    ) {
        // Returns before the update finishes, and callers get no result.
        scope.launch {
            val updateProjectLoraResult = ProjectRepository.updateLoraTaskId(
                projectId,
                loraTaskId,
            )
            // A failure is only logged, leaving the cached project and list unchanged.
            when (updateProjectLoraResult) {
                is Result2.Failure ->
                    MTLogger.info(
                        "ProjectManagerCase",
                        "Failed to update project loraTaskId. projectId=$projectId, loraTaskId=$loraTaskId, code=${updateProjectLoraResult.code}, message=${updateProjectLoraResult.message}"
                    )

                is Result2.Success -> {
                    // If the project isn't cached, this step is skipped but the list still
                    // refreshes.
                    findProject(projectId)?.updateProjectData(updateProjectLoraResult.data)
                    updateValidLoraList(projectId)
                }
            }
        }
    }
