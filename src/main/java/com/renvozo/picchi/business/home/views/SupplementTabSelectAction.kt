/*
 * Holds one tab and one shared state. Each invoke makes that tab the selected value, which
 * recomposes any readers.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.MutableState

internal class SupplementTabSelectAction(
    private val tab: HomeSupplementContentTab,
    private val selected: MutableState<HomeSupplementContentTab>,
) : Function0<Unit> {
    override fun invoke() {
        selected.value = tab
    }
}
