/*
 * Applies a tapped debug item's action. A confirm action runs its callback first, then either
 * restarts the app or reassigns the item list. An open-page action starts another panel activity
 * for its target and title.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.foundation.util.ContextActionHelper

class DebugItemActionHandler(
    private val activity: DebugPanelActivity,
    private val panelActivity: DebugPanelActivity,
    private val itemsState: MutableState<List<DebugItem>>,
) : (DebugItem) -> Unit {
    override fun invoke(item: DebugItem) {
        when (val action = item.action) {
            is DebugItemAction.ConfirmAction -> {
                action.onConfirm()
                if (action.restartApp) {
                    ContextActionHelper.restartApp(activity)
                } else {
                    // Only the root panel reloads its items from the config
                    itemsState.value = if (panelActivity.isRootPanel) {
                        DebugItemsConfig.getDebugItems(activity)
                    } else {
                        // A child panel assigns its current list back unchanged.
                        itemsState.value
                    }
                }
            }
            is DebugItemAction.OpenPageAction -> {
                // Every page opened from here is created with false as the last launcher argument.
                val intent = DebugPanelActivity.DebugPanelLauncher.createIntent(
                    activity,
                    action.target,
                    action.title,
                    false
                )
                activity.startActivity(intent)
            }
        }
    }
}
