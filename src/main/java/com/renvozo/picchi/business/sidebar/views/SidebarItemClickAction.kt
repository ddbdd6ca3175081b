/*
 * Binds one project to a click callback, so invoking it with no arguments calls onClick(item).
 */
package com.renvozo.picchi.business.sidebar.views

import app.editmessage.ProjectV2

class SidebarItemClickAction(
    private val onClick: (ProjectV2) -> Unit,
    private val item: ProjectV2
) : Function0<Unit> {
    override fun invoke() {
        onClick(item)
    }
}
