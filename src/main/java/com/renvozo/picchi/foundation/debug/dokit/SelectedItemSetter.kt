package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.MutableState

/**
 * 构造一个用于更新当前选中项的回调。
 */
internal fun selectedItemSetter(
    selectedItemState: MutableState<SameFaceEngineResult?>
): (SameFaceEngineResult) -> Unit = { item ->
    selectedItemState.value = item
}
