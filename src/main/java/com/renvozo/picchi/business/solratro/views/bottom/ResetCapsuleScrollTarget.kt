/*
 * Sets the capsule scroll target to null when the effect list is hidden and leaves it unchanged
 * while the list is shown.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.runtime.MutableState
import preset.style.PresetDna

internal suspend fun resetCapsuleScrollTarget(
    isShowEffectList: Boolean,
    capsuleScrollTarget: MutableState<PresetDna?>,
) {
    if (!isShowEffectList) {
        capsuleScrollTarget.value = null
    }
}
