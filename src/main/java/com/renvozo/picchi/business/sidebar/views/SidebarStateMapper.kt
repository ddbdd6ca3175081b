/*
 * Turns each SidebarValue into a new SidebarState, and can be passed wherever a (SidebarValue) ->
 * SidebarState function is expected.
 */
package com.renvozo.picchi.business.sidebar.views

class SidebarStateMapper :
    kotlin.jvm.functions.Function1<SidebarValue, SidebarState> {
    override fun invoke(it: SidebarValue): SidebarState =
        SidebarState(it)
}
