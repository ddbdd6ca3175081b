/*
 * Binds one project to a tap callback so it can run with no arguments.
 */
package com.renvozo.picchi.business.sidebar.views

import agent.edit.ProjectV2

class SidebarItemTapAction(
    private val onTap: (ProjectV2) -> Unit,
    private val tapItem: ProjectV2
) : () -> Unit {
    /**
     * Each call passes the stored tapItem to onTap.
     */
    override fun invoke() = onTap(tapItem)
}
