/*
 * Renders one tappable config entry as a rounded Surface inside a lazy list item. A click runs a
 * DispatchingAction built from the title and the expanded state. The card body is drawn by
 * ConfigDebugRowContent with the same selected flag, items and title.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.renvozo.library.mtsubxml.ui.DispatchingAction
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick

class ConfigItemSurface(
    val title: String,
    val selected: Boolean,
    val expandedState: MutableState<Boolean>,
    val items: List<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The action is remembered per title. Recompositions with the same title reuse it instead
        // of building a new one before it goes through rememberDebouncedClick.
        val onClick = rememberDebouncedClick(
            remember(title) { DispatchingAction(1, title, expandedState) },
        )
        Surface(
            onClick = onClick,
            shape = RoundedCornerShape(
                topStart = 12.dp,
                topEnd = 12.dp,
                bottomStart = if (selected) 0.dp else 12.dp,
                bottomEnd = if (selected) 0.dp else 12.dp,
            ),
        ) {
            // 卡片内容
            ConfigDebugRowContent(
                selected = selected,
                items = items,
                title = title,
            ).invoke()
        }
    }
}
