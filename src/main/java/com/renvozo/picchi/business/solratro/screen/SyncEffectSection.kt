/*
 * Applies a requested effect panel section. It returns with no change when none is requested.
 * Otherwise it hides the keyboard if it is showing, then sets the pending section, mode and
 * section on the effect panel state. Finally it refreshes the items, shows the effect list and
 * clears the current selection.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

internal suspend fun syncEffectSection(
    requestedEffectPanel: State<EffectSection?>,
    agentViewModel: SolraTroViewModel,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    keyboardVisibility: State<Boolean>,
    isShowEffectList: MutableState<Boolean>
) {
    val section = requestedEffectPanel.value ?: return
    // The keyboard is hidden and focus cleared only while the keyboard is visible.
    if (keyboardVisibility.value) {
        keyboardController?.hide()
        focusManager.clearFocus()
    }
    val effectUseCase = agentViewModel.effectPanelState
    effectUseCase.pendingSectionState.value = section
    // Both DNA sections map to EffectMode.DNA. For example, CreatorDNA sets mode DNA and section
    // CreatorDNA. The when has no else branch, so any new EffectSection value must be mapped here.
    effectUseCase.setMode(
        when (section) {
            EffectSection.StyleDNA, EffectSection.CreatorDNA -> EffectMode.DNA
            EffectSection.Makeup -> EffectMode.Makeup
            EffectSection.Preset -> EffectMode.Preset
        }
    )
    effectUseCase.setSection(section)
    // Mode and section are both set before refreshItemsByMode runs.
    effectUseCase.refreshItemsByMode()
    isShowEffectList.value = true
    // The selection is cleared after the effect list has been flagged visible.
    agentViewModel.selectedState.value = null
}
