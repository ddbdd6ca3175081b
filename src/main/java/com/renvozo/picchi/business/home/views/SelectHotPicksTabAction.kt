/*
 * A zero-argument click action that writes its fixed tab into the shared selected-tab state when
 * invoked.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.MutableState

internal class SelectHotPicksTabAction(
    private val tab: HomeSupplementContentTab,
    private val selectedTab: MutableState<HomeSupplementContentTab>
) : () -> Unit {
    override fun invoke() {
        selectedTab.value = tab
    }
}
