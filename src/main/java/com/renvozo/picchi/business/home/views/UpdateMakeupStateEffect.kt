/*
 * Replaces the makeup inspirations state each time a different makeup display arrives.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import weldarex.HomeMakeupDisplay
import weldarex.MakeupInspirationsState

@Composable
internal fun UpdateMakeupStateEffect(
    makeup: HomeMakeupDisplay,
    makeupState: MutableState<MakeupInspirationsState>
) {
    // The second field is cleared to null, and the counter is read from the current state, so a
    // generation of 4 becomes 5.
    LaunchedEffect(makeup) {
        // Replaces the display and bumps the generation counter
        makeupState.value = MakeupInspirationsState(
            makeup,
            null,
            makeupState.value.contentGeneration + 1L
        )
    }
}
