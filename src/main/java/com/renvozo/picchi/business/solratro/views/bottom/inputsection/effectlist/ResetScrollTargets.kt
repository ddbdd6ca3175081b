/*
 * Clears the visible section, the programmatic-scroll lock and both pending scroll targets. The
 * collector then applies the next emission, and the scroll helpers find no pending target.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.runtime.MutableState
import preset.style.PresetDna
import preset.style.PresetDna.MakeupDna
import preset.style.PresetDna.PresetCategoryDna

internal suspend fun resetScrollTargets(
    visibleSection: MutableState<PresetDna?>,
    activeProgrammaticSection: MutableState<PresetDna?>,
    categoryScrollTarget: MutableState<PresetCategoryDna?>,
    makeupScrollTarget: MutableState<MakeupDna?>
) {
    visibleSection.value = null
    activeProgrammaticSection.value = null
    categoryScrollTarget.value = null
    makeupScrollTarget.value = null
}
