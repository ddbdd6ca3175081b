/*
 * Renders each item of a settings group, in list order, as a SettingItemView with its click and
 * toggle callbacks bound to that item.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.t3_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.setting.model.SettingGroup
import app.setting.model.SettingItem

/**
 * Each row's callbacks are remembered with the handler and the item as keys, so they are rebuilt
 * only when either of them changes.
 */
fun SettingSectionContent(
    section: SettingGroup,
    onItemClick: (SettingItem) -> Unit,
    onItemChange: (SettingItem, Boolean) -> Unit
): @Composable ColumnScope.() -> Unit = {
    section.items.forEach { item ->
        SettingItemView(
            item = item,
            onClick = remember(onItemClick, item) { t3_2(1, onItemClick, item) },
            onChange = remember(onItemChange, item) { ToggleChangeListener(onItemChange, item) }
        )
    }
}
