package com.renvozo.picchi.business.main.screen

import com.renvozo.picchi.foundation.debug.dokit.DebugDokitEvent
import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil
import q0.E_2
import routes.MainRoute

/**
 * kind 0: runs on a navigation controller and reports the root route to page duration tracking;
 * any other kind: passes a dokit event to a callback.
 */
class NavigationTrackingAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // kind decides the types of first and second. A mismatched pairing throws
        // ClassCastException at the casts below.
        when (kind) {
            0 -> {
                val navController = first as E_2
                val rootNavController = second as E_2
                navController.d()
                // The root entry is read after the call on navController. With no current entry
                // the value is null, which never equals the home route, so home is reported not
                // visible.
                val current = rootNavController.b.h()
                // Reports whether the root navigation now shows the home route
                PageUseDurationAnalyticsUtil.setHomeVisible(
                    (if (current != null) current.b.e else null) == MainRoute.Home.route
                )
            }
            else -> (first as (DebugDokitEvent) -> Any?).invoke(second as DebugDokitEvent)
        }
    }
}
