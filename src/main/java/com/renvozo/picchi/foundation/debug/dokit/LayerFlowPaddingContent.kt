/*
 * Wraps the layer-flow effect map test content so it fills the available space and is then inset
 * by the given padding values.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 图层流效果图测试页的内容容器：占满全屏并应用内边距。
 */
@Composable
internal fun LayerFlowPaddingContent(paddingValues: PaddingValues) {
    LayerFlowEffectMapTestContent(
        Modifier
            .fillMaxSize()
            .padding(paddingValues)
    )
}
