/*
 * Renders each permission item as one settings row inside the caller's Column, and each row's
 * click passes that item to the onItemClick callback.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import setting.components.commonSettingItemView
import app.setting.model.PermissionItem

/**
 * 权限项列表内容
 *
 * 用于渲染权限项列表。
 */
class PermissionItemListContent(
    private val items: ArrayList<PermissionItem>,
    private val onItemClick: (PermissionItem) -> Unit,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Every row except the last gets a divider, so a list of three items shows two dividers.
        // An empty list renders no rows.
        items.forEachIndexed { index, item ->
            commonSettingItemView(
                title = item.title,
                subtitle = item.subtitle,
                trailingTitle = item.trailingTitle,
                showDivider = index != items.lastIndex,
                onClick = { onItemClick(item) }
            )
        }
    }
}
