/*
 * Top bar for the debug activity: a full-width row drawn below the status bar that holds a white
 * back arrow and a white single-line title. The title takes all width left after the button
 * through weight, keeps 48dp clear at its end, and is cut with an ellipsis when too long.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * onBackClick runs on each tap of the arrow, and the bar does no navigation itself.
 */
@Composable
internal fun DebugActivityTopBarContent(onBackClick: () -> Unit) {
    // Status-bar padding comes before height, so the 64dp is measured below the inset: with a 24dp
    // status bar the row is 88dp tall.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding() // 关键：下推到状态栏下方
            .height(64.dp)       // 保持 64dp 容器高度
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左侧返回按钮
        IconButton(onClick = onBackClick) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = Color.White)
        }

        // 标题：占据剩余空间，垂直居中
        Text(
            text = "LayerFlow Model 测试",
            color = Color.White,
            modifier = Modifier
                .weight(1f)
                .padding(end = 48.dp),
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
