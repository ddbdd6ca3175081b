/*
 * Calls the close callback when the Creator DNA tab flag is false on first composition, or each
 * time it changes to false.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun CloseCreatorDnaProfileIfHidden(
    shouldShowCreatorDnaTab: Boolean,
    closeCreatorDnaProfile: () -> Unit
) {
    // The callback is not a key, so a new lambda alone never reruns this check.
    LaunchedEffect(shouldShowCreatorDnaTab) {
        if (!shouldShowCreatorDnaTab) {
            closeCreatorDnaProfile()
        }
    }
}
