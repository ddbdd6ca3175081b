/*
 * Records the lora-native edit guide and the new-version canvas guide as shown in persistent
 * settings, at most once per view model, and clears the conversation selection ids.
 */
package com.renvozo.picchi.business.solratro.screen

import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.settings.SettingsRepo

/**
 * 标记 lora-native 相关的引导已展示。
 */
suspend fun markGuidesShown(model: SolraTroViewModel) {
    // The flag is set before any write, so every later call returns at once.
    if (model.isSatisfactionExposed) return
    model.isSatisfactionExposed = true
    PicchiLogger.log("SettingsRepo", "setLoraAldeDexGuideShown")
    SettingsRepo.prefs2.putBoolean("has_shown_lora_native_edit_guide", true)
    model.conversationSelectionHolder.ids.clear()
    // 同时标记新版画布引导已展示
    PicchiLogger.log("SettingsRepo", "setNewVersionCanvasGuideShown")
    SettingsRepo.prefs2.putBoolean("has_shown_new_version_canvas_guide", true)
}
