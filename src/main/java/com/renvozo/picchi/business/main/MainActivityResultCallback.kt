/*
 * Turns results returned to MainActivity into navigation events dispatched on its mainViewModel.
 * onActivityResult branches on the result code. 100 opens the album picker with a lora panel, or
 * for an EDIT origin goes back to the open project. 101 returns to a project with an optional
 * pending material. 102 returns to a project with a lora panel and an image count. Each branch
 * reads string-keyed extras from the result intent and falls back to defaults when an extra is
 * missing or can't be parsed. Any other result code dispatches nothing.
 */
package com.renvozo.picchi.business.main

import com.renvozo.picchi.Picchi
import agent.action.NavigationTarget
import agent.action.PanelState
import agent.display.MaterialLookup
import agent.display.V2MaterialDisplay
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.lora.viewmodel.LoraFromType
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import kotlinx.coroutines.launch

/**
 * Keeps the activity so it can reach mainViewModel and lifecycleScope when a result arrives.
 */
internal class MainActivityResultCallback(private val activity: MainActivity) :
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val resultCode = result.resultCode
        val data = result.data

        when (resultCode) {
            100 -> {
                // A missing or unknown from-type name falls back to HOME instead of throwing,
                // because runCatching swallows the exception from valueOf.
                val fromType = data?.getStringExtra("extra_apply_lora_from_type")
                    ?.let { runCatching { LoraFromType.valueOf(it) }.getOrNull() }
                    ?: LoraFromType.HOME
                // Checking hasExtra keeps a missing id as null, so it stays apart from a real id
                // of 0, which getLongExtra would also return as its default.
                val loraId = if (data != null && data.hasExtra("extra_apply_lora_id")) {
                    data.getLongExtra("extra_apply_lora_id", 0L)
                } else {
                    null
                }

                if (fromType == LoraFromType.EDIT) {
                    // The helper is a suspend function, so it needs a coroutine; lifecycleScope
                    // cancels it if the activity is destroyed first.
                    activity.lifecycleScope.launch {
                        handleApplyLoraFromSetting(activity, loraId)
                    }
                } else {
                    // Both whens must cover every LoraFromType to compile as expressions, so EDIT
                    // is listed although it was handled above. SAVE shares the plain lora panel
                    // with HOME but gets its own agent source.
                    val panelState = when (fromType) {
                        LoraFromType.SETTING -> PanelState.LoraSettingState(loraId)
                        LoraFromType.HOME, LoraFromType.EDIT, LoraFromType.SAVE -> PanelState.LoraState(loraId)
                    }
                    val agentSource = when (fromType) {
                        LoraFromType.SETTING -> AgentEnterFromType.LORA_SETTING
                        LoraFromType.HOME, LoraFromType.EDIT -> AgentEnterFromType.LORA
                        LoraFromType.SAVE -> AgentEnterFromType.SAVE_RECOMMENDED_CARD
                    }
                    activity.mainViewModel.dispatchEvent(NavigationTarget.OpenAlbumPicker(panelState, agentFromType = agentSource))
                }
                return
            }

            101 -> {
                val projectId = data?.getStringExtra("extra_retention_project_id")
                val presetId = data?.getStringExtra("extra_retention_preset_id")
                // Without a project id there is nowhere to navigate, so a null intent, a missing
                // id or an empty id all produce no event.
                if (projectId.isNullOrEmpty()) {
                    return
                }

                // A blank material id counts as absent, so such a result falls through to the
                // preset lookup.
                val materialId = data?.getStringExtra("extra_retention_material_id")
                    ?.takeIf { it.isNotBlank() }
                // Material extras win over the preset. For example, material id "m1" with preset
                // "p1" builds the display from the extras and never calls MaterialLookup.
                val resolvedMaterial = when {
                    data != null && materialId != null -> {
                        V2MaterialDisplay(
                            source = V2MaterialSource.STYLE_DNA_CREATION_RETENTION_POPUP,
                            id = materialId,
                            title = data.getStringExtra("extra_retention_material_title").orEmpty(),
                            cover = data.getStringExtra("extra_retention_material_cover").orEmpty(),
                            tag = data.getStringExtra("extra_retention_material_tag").orEmpty(),
                            type = data.getStringExtra("extra_retention_material_type")
                                ?.let { raw -> runCatching { MaterialItemType.valueOf(raw) }.getOrNull() }
                                ?: MaterialItemType.UNKNOWN,
                            promptText = data.getStringExtra("extra_retention_material_prompt"),
                            faceDetection = data.getBooleanExtra("extra_retention_material_face_detection", false),
                            presetId = data.getStringExtra("extra_retention_material_preset_id")
                        )
                    }

                    // With only a preset id, the material comes from MaterialLookup. With neither
                    // id, no pending material is attached.
                    presetId != null -> MaterialLookup.resolve(presetId, null)
                    else -> null
                }

                // Unlike code 102, this always uses the LORA source and passes imageCount -1,
                // whatever the origin.
                activity.mainViewModel.dispatchEvent(
                    NavigationTarget.NavigateToSolraTro(
                        projectId,
                        AgentEnterFromType.LORA,
                        imageCount = -1,
                        pendingNavigation = resolvedMaterial?.let { PanelState.PendingMaterialState(it) }
                    )
                )
                return
            }
        }

        // Codes 100 and 101 returned above, so only 102 can match here.
        when (resultCode) {
            102 -> {
                val fromType = data?.getStringExtra("extra_apply_lora_from_type")
                    ?.let { runCatching { LoraFromType.valueOf(it) }.getOrNull() }
                    ?: LoraFromType.HOME
                val projectId = data?.getStringExtra("extra_apply_lora_project_id")
                // A null intent or a missing count both give 0.
                val previewCount = data?.getIntExtra("extra_apply_lora_image_count", 0) ?: 0
                val loraId = if (data != null && data.hasExtra("extra_apply_lora_id")) {
                    data.getLongExtra("extra_apply_lora_id", 0L)
                } else {
                    null
                }
                // Here EDIT gets the plain lora panel in a fresh navigation, not the return to the
                // current project that code 100 uses.
                val panelState = when (fromType) {
                    LoraFromType.SETTING -> PanelState.LoraSettingState(loraId)
                    LoraFromType.HOME, LoraFromType.EDIT, LoraFromType.SAVE -> PanelState.LoraState(loraId)
                }
                val agentSource = when (fromType) {
                    LoraFromType.SETTING -> AgentEnterFromType.LORA_SETTING
                    LoraFromType.HOME, LoraFromType.EDIT -> AgentEnterFromType.LORA
                    LoraFromType.SAVE -> AgentEnterFromType.SAVE_RECOMMENDED_CARD
                }
                // Unlike 101, an empty project id is dropped only after the panel and source are
                // built, and nothing is dispatched.
                if (!projectId.isNullOrEmpty()) {
                    activity.mainViewModel.dispatchEvent(
                        NavigationTarget.NavigateToSolraTro(
                            projectId,
                            fromType = agentSource,
                            imageCount = previewCount,
                            pendingNavigation = panelState
                        )
                    )
                }
            }
        }
    }
}

/**
 * An EDIT result goes back to the project open in the editor, with the lora panel on top; with no
 * open project there is nothing to apply it to.
 */
private suspend fun handleApplyLoraFromSetting(activity: MainActivity, loraId: Long?) {
    // Reads the flow's value once instead of collecting it, so a project opened later is not
    // picked up.
    val projectId = Picchi.mainCase.projectManager.currentProjectFlow.value?.id ?: return
    // Only this call sets restoreExistingRoute, which sets the EDIT return apart from the
    // navigations for codes 101 and 102.
    activity.mainViewModel.dispatchEvent(
        NavigationTarget.NavigateToSolraTro(
            projectId,
            AgentEnterFromType.LORA,
            imageCount = -1,
            pendingNavigation = PanelState.LoraState(loraId),
            restoreExistingRoute = true
        )
    )
}
