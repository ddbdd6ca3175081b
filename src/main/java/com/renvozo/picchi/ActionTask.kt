package com.renvozo.picchi

import com.renvozo.picchi.business.sidebar.views.SidebarState
import konnect.AppContextHolder

/**
 * Kind 0 expects a PicchiApplication target, and every other kind expects a SidebarState. A
 * mismatched target throws ClassCastException.
 */
internal class ActionTask(private val target: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val application = target as PicchiApplication
                with(application) {
                    val context = applicationContext
                    val holder = AppContextHolder.instance
                    // Keep the first context that was set
                    if (holder.appContext == null) {
                        holder.appContext = context
                    }
                }
            }
            else -> {
                val sidebarState = target as SidebarState
                sidebarState.close()
            }
        }
    }
}
