/*
 * Registers a LoRA list update listener tied to one project.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.business.main.lora.LoraItem2

    private fun ProjectManagerCase.setupLoraListListener(projectId: String) {
        listenLoraListUpdate = { _: List<LoraItem2> ->
            if (projectId == currentProjectId) {
                updateValidLoraList(projectId)
            }
        }
    }
