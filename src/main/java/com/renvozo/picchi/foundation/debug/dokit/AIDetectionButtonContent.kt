/*
 * Renders the inside of a start-detection button, showing a white 24dp spinner while the shared
 * loading flag is true and the label otherwise.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// 用于显示 “开始检测” 按钮的内容或加载动画
class AIDetectionButtonContent(
    private val loading: MutableState<Boolean>
) {
    @Composable
    fun RowScope.AIDetectionButtonContentBody() {
        // Reading loading.value here subscribes this composable, so a change to the state from
        // outside recomposes it and swaps spinner and label.
        if (loading.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = Color.White
            )
        } else {
            Text("开始检测")
        }
    }
}
