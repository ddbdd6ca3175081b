/*
 * Sets up the item list state for a debug panel screen and starts the loader that fills it. It
 * then passes the list, plus a click handler sharing that same state, to DebugPanelContent.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun DebugPanelScaffoldContent(activity: DebugPanelActivity, paddingValues: PaddingValues) {
    val state = remember {
        var list = if (activity.isRoot) {
            DebugItemsConfig.getDebugItems(activity)
        } else {
            // A non-root panel takes the list held in DebugItemHolder and clears the holder, so
            // each list handed over is used once; with none held, the panel starts empty.
            val cached = DebugItemHolder.items
            DebugItemHolder.items = null
            cached ?: emptyList()
        }
        mutableStateOf(list)
    }
    val isRoot = activity.isRoot
    // Keyed on isRoot, the loader runs on first composition and again only if isRoot changes.
    LaunchedEffect(isRoot) {
        DebugItemsLoader(
            activity,
            activity,
            state
        ).load()
    }
    val value = state.value
    val onItemClick = remember(activity) {
        DebugItemClickHandler(
            activity,
            activity,
            state
        )
    }
    DebugPanelContent(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        items = value,
        onItemClick = onItemClick,
    )
}
