/*
 * A no-argument action that switches the shared selected-tab state to its constructor tab every
 * time it runs.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.MutableState

internal class SupplementTabSwitchAction(
    private val tab: HomeSupplementContentTab,
    private val selected: MutableState<HomeSupplementContentTab>,
) : Function0<Unit> {
    override fun invoke() {
        selected.value = tab
    }
}
