/*
 * When invoked, it sets the shared MutableState to the tab given at construction. Repeated calls
 * write the same value.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.MutableState

internal class SupplementTabClickAction(
    private val tab: HomeSupplementContentTab,
    private val selected: MutableState<HomeSupplementContentTab>,
) : Function0<Unit> {
    override fun invoke() {
        selected.value = tab
    }
}
