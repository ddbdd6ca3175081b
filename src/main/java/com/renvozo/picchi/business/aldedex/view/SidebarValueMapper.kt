package com.renvozo.picchi.business.aldedex.view

import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.business.sidebar.views.SidebarValue

// Mode 0 turns a float into its integer text; any other mode wraps a SidebarValue in a SidebarState
class SidebarValueMapper(val mode: Int) : (Any?) -> Any {
    override fun invoke(value: Any?): Any = when (mode) {
        // toInt truncates toward zero, so 3.9f gives "3". A non-Float value throws
        // ClassCastException.
        0 -> (value as Float).toInt().toString()
        else -> SidebarState(value as SidebarValue)
    }
}
