/*
 * Saves a SidebarState as its currentValue alone, so progress and anchor size are not kept.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.runtime.saveable.SaverScope

class SidebarStateSaver : Function2<SaverScope, SidebarState, SidebarValue> {
    override fun invoke(scope: SaverScope, state: SidebarState): SidebarValue {
        return state.currentValue.value
    }
}
