/*
 * Draws the top bar of the face landmark debug screen, sitting below the status bar. A back button
 * on the left finishes the given activity. A centred title and a fixed spacer on the right balance
 * the back button, so the title stays in the middle of the bar.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick

@Composable
internal fun DebugFaceLandmarkTopBar(activity: Activity) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars)
            .height(64.dp)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Back button closes the screen
        val onBack = remember(activity) { { activity.finish() } }
        // The button's content comes from the shared DebugComposables holder instead of an inline
        // lambda.
        IconButton(
            onClick = rememberDebouncedClick(onBack),
            content = DebugComposables.debugComposable7
        )
        Text(
            text = "人脸检测点数据获取",
            modifier = Modifier.weight(1f).wrapContentWidth(Alignment.CenterHorizontally),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
        )
        // This reserves 48dp on the right to roughly mirror the back button's width on the left,
        // so the title is centred on the whole bar rather than on the leftover space.
        Spacer(modifier = Modifier.size(48.dp))
    }
}
