package com.renvozo.picchi

import com.renvozo.picchi.business.sidebar.views.SidebarState

/**
 * Every kind expects a SidebarState; a mismatched target throws ClassCastException. (Kind 0, the
 * context check of PicchiApplication.onCreate, now stands there.)
 */
internal class ActionTask(private val target: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> {
                val sidebarState = target as SidebarState
                sidebarState.close()
            }
        }
    }
}
