/*
 * Inside a lazy list item, shows LoraCreationListView's upload entrance and passes the click
 * handler through unchanged.
 */
package com.renvozo.picchi.business.lora.view.settinglist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import lora.createlist.LoraCreationListView

@Composable
internal fun LazyItemScope.SettingListItemContent(onClick: () -> Unit) {
    LoraCreationListView.UploadEntranceItem(onClick = onClick)
}
