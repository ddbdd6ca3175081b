/*
 * Draws the same-face test page's top bar as one row: a back button, a centered white title and a
 * trailing spacer. The row sits below the status bar, and its content area is 64dp tall. The back
 * action finishes the hosting activity when the context is one.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 人脸相似度测试页顶栏。
 */
@Composable
internal fun SameFaceTopBar(context: Context) {
    // windowInsetsPadding comes before height, so the 64dp applies to the area below the status
    // bar inset rather than including it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars)
            .height(64.dp)
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // If the context is not an Activity, the as? cast yields null and the tap does nothing.
        IconButton(onClick = { (context as? Activity)?.finish() }) { Text("←") }
        // weight(1f) takes all remaining width, and wrapContentWidth centers the text within that
        // space.
        Text(
            text = "人脸相似度",
            modifier = Modifier
                .weight(1f)
                .wrapContentWidth(Alignment.CenterHorizontally),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium
        )
        // This trailing spacer balances the back button on the left, keeping the weighted title
        // visually centered on the bar.
        Spacer(modifier = Modifier.width(48.dp))
    }
}
