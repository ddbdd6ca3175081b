/*
 * Renders the calculate button's inner content, switching between a spinner and a label based on
 * one boolean state that the caller owns.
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
import androidx.compose.ui.unit.sp

/**
 * 计算按钮的内容（文本或 loading）。
 */
@Composable
internal fun RowScope.CalculateButtonContent(calculatingState: MutableState<Boolean>) {
    // Reading the state's value here makes this content recompose and swap as soon as the
    // calculation flag flips.
    if (calculatingState.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color.White
        )
    } else {
        Text(text = "计算", fontSize = 16.sp)
    }
}
