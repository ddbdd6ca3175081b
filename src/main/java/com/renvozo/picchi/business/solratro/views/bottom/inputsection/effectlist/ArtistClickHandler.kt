/*
 * Returns a callback that turns a tapped artist id into makeup selection on the panel state and
 * into the shared selectedArtist value; onBeforeSelect always runs first, whatever the mode or id.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import preset.style.PresetDna.MakeupDna

internal fun EffectPanelState.artistClickHandler(
    onBeforeSelect: () -> Unit,
    selectedArtist: MutableState<MakeupDna?>,
): (String) -> Unit = handler@{ rawArtist ->
    onBeforeSelect()
    val vm = this
    // Outside Makeup mode any tap just clears the selection and leaves the panel state untouched.
    if (vm.mode == EffectMode.Makeup) {
        if (vm.makeups.none { it.artistId == rawArtist }) {
            selectedArtist.value = null
            return@handler
        }
        // Only a known artist sets makeupId, marks busy and becomes selected.
        vm.makeupId = rawArtist
        vm.busy = true
        selectedArtist.value = MakeupDna(rawArtist)
    } else {
        selectedArtist.value = null
    }
}
