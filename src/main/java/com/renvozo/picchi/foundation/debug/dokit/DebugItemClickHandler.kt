package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.foundation.util.ContextActionHelper

class DebugItemClickHandler(
    val activity: DebugPanelActivity,
    val activity2: DebugPanelActivity,
    val items: MutableState<List<DebuggerItem>>,
) : (DebuggerItem) -> Unit {
    /**
     * Actions run their handler, then either restart the app or, on the root panel,
     * reload the items. Groups open a new panel with their child items.
     */
    override fun invoke(item: DebuggerItem) {
        val style = item.style
        val context = activity
        when (style) {
            is DebuggerItemStyle.ActionStyle -> {
                style.handler()
                if (style.restartAfterHandle) {
                    ContextActionHelper.restartApp(context)
                } else {
                    val d = activity2.isRoot
                    // Non-root panels reassign their current list, so their items are not
                    // reloaded.
                    items.value = if (d) DebugItemsConfig.getDebugItems(context) else items.value
                }
            }
            is DebuggerItemStyle.GroupStyle -> {
                context.startActivity(
                    DebugPanelActivity.DebugPanelIntentFactory.createIntent(
                        context,
                        style.navigationTitle,
                        style.items,
                        false
                    )
                )
            }
            // Switch rows change through their switch and never reach the row click.
            is DebuggerItemStyle.SwitchStyle -> Unit
        }
    }
}
