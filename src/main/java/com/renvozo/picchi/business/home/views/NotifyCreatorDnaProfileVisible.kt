/*
 * Reports true to the callback only while both the screen and the Creator DNA profile are visible.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun NotifyCreatorDnaProfileVisible(
    isVisible: Boolean,
    isShowingCreatorDnaProfile: Boolean,
    onCreatorDnaProfileVisibleChange: (Boolean) -> Unit
) {
    // The callback is a key, so a new lambda on recomposition reports the current value again.
    LaunchedEffect(isVisible, isShowingCreatorDnaProfile, onCreatorDnaProfileVisibleChange) {
        onCreatorDnaProfileVisibleChange(isVisible && isShowingCreatorDnaProfile)
    }
}
