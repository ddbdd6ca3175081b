package com.renvozo.picchi.business.lora.view.settinglist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.lora.ui.UploadEntranceItem

/**
 * 列表中创建 Lora 入口的 item 内容
 */
internal fun uploadEntranceItemContent(onCreateLoraClick: () -> Unit): @Composable LazyItemScope.() -> Unit = {
    UploadEntranceItem(onClick = onCreateLoraClick)
}
