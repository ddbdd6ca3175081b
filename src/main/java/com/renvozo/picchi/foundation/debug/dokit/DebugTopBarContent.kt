/*
 * Draws the debug panel's top bar as a row holding a leading icon button, the title and a trailing
 * spacer. On the root panel the button finishes the activity. On a child panel, each click builds
 * a PanelBackAction with selector 0 and runs it.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class DebugTopBarContent(
    private val activity: DebugPanelActivity,
    private val title: String,
) {
    @Composable
    operator fun invoke() {
        // Inset padding comes before the height, so the bar is 64dp tall beneath the status bar
        // area, and the status bar height adds to the total.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.statusBars)
                .height(64.dp)
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            if (activity.isRootPanel) {
                IconButton(onClick = { activity.finish() }) {
                    DebugIcons.finishIcon()
                }
            } else {
                IconButton(onClick = { PanelBackAction(activity, 0)() }) {
                    DebugIcons.backIcon()
                }
            }

            // The weight gives the title all the width left between button and spacer, and
            // wrapContentWidth centres the text within that slot.
            Text(
                text = title,
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .weight(1f)
                    .wrapContentWidth(Alignment.CenterHorizontally),
            )

            // Balances the leading button's width, so the centred title sits near the middle of
            // the whole bar.
            Spacer(modifier = Modifier.width(48.dp))
        }
    }
}
