/*
 * Opens the effect list on a requested section. For a non-null request it hides the keyboard, sets
 * the list's current section, switches to the matching mode, selects and refreshes the section,
 * shows the list and clears the request.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

/**
 * Sync effect section when requested: switch to target panel and open effect list.
 */
@Composable
internal fun syncEffectSectionEffect(
    requestedEffectPanel: EffectSection?,
    model: SolraTroViewModel,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    keyboardVisibility: State<Boolean>,
    onShowEffectListChange: (Boolean) -> Unit,
) {
    LaunchedEffect(requestedEffectPanel) {
        val section = requestedEffectPanel ?: return@LaunchedEffect
        hideKeyboardAndClearFocus(keyboardController, focusManager, keyboardVisibility)
        model.effectList.currentSection.value = section
        when (section) {
            // StyleDNA and CreatorDNA both use the DNA mode. Makeup and Preset each map to their
            // own mode.
            EffectSection.StyleDNA, EffectSection.CreatorDNA -> model.effectList.switchMode(EffectMode.DNA)
            EffectSection.Makeup -> model.effectList.switchMode(EffectMode.Makeup)
            EffectSection.Preset -> model.effectList.switchMode(EffectMode.Preset)
        }
        model.effectList.selectSection(section)
        model.effectList.refresh()
        onShowEffectListChange(true)
        // Resetting the request to null lets the same section be requested again later, because
        // the effect only reruns when its key changes. The run triggered by the null key returns
        // at once.
        model.requestedEffectPanel.value = null
    }
}
