/*
 * Clears the capsule scroll target whenever the effect list is hidden; when it is shown, the
 * target is left untouched.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import preset.style.PresetDna

internal suspend fun CoroutineScope.updateCapsuleScrollTarget(
    isShowEffectList: Boolean,
    capsuleScrollTarget: MutableState<PresetDna?>
) {
    if (!isShowEffectList) {
        capsuleScrollTarget.value = null
    }
}
