/*
 * A no-argument callback that writes its fixed tab into the shared selected-tab state, replacing
 * the earlier selection.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.MutableState

internal class SupplementTabChangeAction(
    private val tab: HomeSupplementContentTab,
    private val selected: MutableState<HomeSupplementContentTab>,
) : Function0<Unit> {
    override fun invoke() {
        selected.value = tab
    }
}
