/*
 * Shows the loading HUD when a sub-edit page stays unready for 500 ms and hides it when the page
 * clears or becomes ready. subEditInitLoadingVisible must be set for dismiss to be called.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.foundation.components.LoadingHudState
import kotlinx.coroutines.delay

@Suppress("UNUSED_VARIABLE")
@Composable
internal fun subEditInitLoadingEffect(
    activeEditPage: AldeDexPage?,
    isSubEditPrerequisiteReady: Boolean,
    subEditInitLoadingVisible: MutableState<Boolean>,
) {
    val resolvedActiveEditPage by rememberUpdatedState(activeEditPage)
    val resolvedIsSubEditPrerequisiteReady by rememberUpdatedState(isSubEditPrerequisiteReady)
    LaunchedEffect(key1 = resolvedActiveEditPage, key2 = resolvedIsSubEditPrerequisiteReady) {
        val page = resolvedActiveEditPage
        // Show the loading HUD only if the same page is still not ready after a short wait.
        if (page != null && !resolvedIsSubEditPrerequisiteReady) {
            // If either key changes during this wait, the effect restarts and the wait is
            // cancelled, so a page that becomes ready within 500 ms never shows the HUD.
            delay(500)
            if (resolvedActiveEditPage == page && !resolvedIsSubEditPrerequisiteReady) {
                subEditInitLoadingVisible.value = true
                LoadingHudState.show(3)
            }
        }
        // For example, an unready Slim page shows the HUD after 500 ms. Readiness then restarts
        // the effect, the first branch is skipped, and this branch hides it.
        if (subEditInitLoadingVisible.value && (page == null || resolvedIsSubEditPrerequisiteReady)) {
            subEditInitLoadingVisible.value = false
            LoadingHudState.dismiss()
        }
    }
}
