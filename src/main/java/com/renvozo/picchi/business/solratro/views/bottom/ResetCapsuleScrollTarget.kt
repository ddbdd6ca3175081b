package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.runtime.MutableState
import effectlist.CapsuleScrollTarget

internal suspend fun resetCapsuleScrollTarget(
    isShowEffectList: Boolean,
    capsuleScrollTarget: MutableState<CapsuleScrollTarget?>,
) {
    // The target is cleared only while the effect list is hidden.
    if (!isShowEffectList) {
        capsuleScrollTarget.value = null
    }
}
