/*
 * Draws a light-blue 12sp label that invites the user to view the full-size result image, usable
 * only inside a Row.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.ViewFullImageLabel() {
    Text(
        text = "查看结果大图",
        color = Color(0xFF9CC7FF),  // 浅蓝色
        fontSize = 12.sp
    )
}
