package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect

/** Reset native guide anchor bounds when the guide is hidden. */
internal fun resetNativeGuideAnchor(
    showNativeGuide: State<Boolean>,
    nativeGuideAnchorBoundsInRoot: MutableState<Rect?>,
) {
    // Bounds are kept only while the guide shows, and hiding resets them to null.
    if (!showNativeGuide.value) {
        nativeGuideAnchorBoundsInRoot.value = null
    }
}
