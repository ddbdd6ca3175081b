/*
 * Runs a one-time onboarding cleanup when first composed: it marks the lora-native-edit and
 * new-canvas guides as shown in preferences and empties the model's pending workflows.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.renvozo.picchi.basic.AppLogger
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.settings.SettingsRepo

/**
 * 标记引导已展示并清空 pendingWorkflows（仅执行一次）
 */
@Composable
internal fun clearOnboardingGuidesEffect(model: SolraTroViewModel) {
    LaunchedEffect(Unit) {
        // The model-held flag keeps the work to once per view model, because a Unit-keyed effect
        // runs again whenever this composable re-enters composition.
        if (!model.onboardingGuidesCleared) {
            model.onboardingGuidesCleared = true
            AppLogger.log("SettingsRepo", "setLoraAldeDexGuideShown")
            SettingsRepo.preferences().put("has_shown_lora_native_edit_guide", true)
            model.pendingWorkflows.items.clear()
            // 新版画布交互引导：标记为已展示
            AppLogger.log("SettingsRepo", "setNewVersionCanvasGuideShown")
            SettingsRepo.preferences().put("has_shown_new_version_canvas_guide", true)
        }
    }
}
