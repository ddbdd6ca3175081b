/*
 * Handles a tap on an effect section capsule. It hides the keyboard and clears focus, then logs a
 * click event whose tab_name and id list depend on the section. It then opens, closes or switches
 * the effect panel, whose state is held by the expanded MutableState and the view model's
 * effectList together. When the tap leaves the Preset section expanded, it also logs a preset
 * click with the project id.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.main.lora.LoraItem2
import com.renvozo.picchi.foundation.util.AnalyticsTracker
import com.renvozo.picchi.foundation.util.AppLogger

/** 胶囊点击（切 Tab + 统计）。 */
class SectionClickHandler(
    private val viewModel: SolraTroViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val sectionState: State<*>,
    private val loraState: State<List<LoraItem2>>,
    private val expanded: MutableState<Boolean>
) : (EffectSection) -> Unit {
    override fun invoke(section: EffectSection) {
        hideKeyboardAndClearFocus(
            keyboardController,
            focusManager,
            sectionState,
        )
        val effectList = viewModel.effectList
        when (section) {
            EffectSection.Preset -> {
                AnalyticsTracker.logEvent(
                    "canvas_lora_click",
                    mapOf(
                        "tab_name" to 3
                    )
                )
            }

            EffectSection.StyleDNA -> {
                // 统计内置项 ID 0 与当前 LoRA 列表中的 ID。
                val loraIds = (listOf("0") + loraState.value.mapNotNull { it.id?.toString() })
                    .joinToString(",")
                AnalyticsTracker.logEvent(
                    "canvas_lora_click",
                    mapOf(
                        "tab_name" to 1,
                        "lora_id" to loraIds
                    )
                )
            }

            EffectSection.CreatorDNA -> {
                // Ids are joined in list order with duplicates kept, and no built-in id is added;
                // with no creator items, lora_id falls back to "0".
                val artistIds = effectList.creatorDnaItems().map { it.id }.joinToString(",")
                AnalyticsTracker.logEvent(
                    "canvas_lora_click",
                    mapOf(
                        "tab_name" to 2,
                        "lora_id" to artistIds.ifEmpty { "0" }
                    )
                )
            }

            EffectSection.Makeup -> {
                // Gathers the look ids of every artist and drops blank ids and repeats, keeping
                // the first occurrence; looks a and b for one artist plus a for another give
                // "a,b".
                val lookIds = effectList.artists().flatMap { it.looks }
                    .map { it.id }
                    .filter { it.isNotBlank() }
                    .distinct()
                    .joinToString(",")
                // Unlike the other sections, an empty id list skips the event entirely, but the
                // panel toggle below still runs.
                if (lookIds.isEmpty()) {
                    AppLogger.warn(
                        "SolraTroAnalytics",
                        "Skip Makeup capsule click: empty look ids"
                    )
                } else {
                    AnalyticsTracker.logEvent(
                        "canvas_lora_click",
                        mapOf(
                            "tab_name" to 4,
                            "lora_id" to lookIds,
                        )
                    )
                }
            }
        }
        // Tapping the section already shown while expanded closes the panel and keeps the
        // selection; any other tap opens the panel if needed and selects the tapped section.
        if (expanded.value) {
            if (effectList.currentSection() == section) {
                expanded.value = false
            } else {
                effectList.selectSection(section)
            }
        } else {
            expanded.value = true
            effectList.selectSection(section)
        }
        // Checked after the toggle, so a tap that closes the Preset panel is not counted as a
        // preset click.
        if (section == EffectSection.Preset &&
            expanded.value
        ) {
            val projectId = viewModel.projectId
            if (projectId != null) {
                AnalyticsTracker.logEvent(
                    "picchi_preset_click",
                    mapOf("project_id" to projectId)
                )
            }
        }
    }
}
