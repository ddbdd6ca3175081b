/*
 * Draws the top bar of a debug panel activity. The bar is a 64 dp row placed below the status bar.
 * It holds a leading icon button that finishes the given activity, then a white title centered in
 * the remaining width, then a trailing spacer. The bar reads only the activity's isRoot flag and
 * its finish method, so the caller must pass the activity that hosts the bar.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun DebugTopBarTitle(
    activity: DebugPanelActivity,
    title: String
) {
    // windowInsetsPadding comes before height, so the status bar inset is added on top of the 64
    // dp content height instead of shrinking it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars)
            .height(64.dp)
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // isRoot only chooses the icon: a close cross for the root panel and a back arrow
        // otherwise, while both buttons call finish.
        if (activity.isRoot) {
            IconButton(onClick = activity::finish) { Icon(Icons.Filled.Close, null, tint = Color.White) }
        } else {
            // A nested panel is its own activity, so going back finishes it.
            IconButton(onClick = activity::finish) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = Color.White) }
        }
        // weight(1f) gives the title all the width left by the button and spacer, and
        // wrapContentWidth centers the text inside that slot.
        Text(
            text = title,
            modifier = Modifier.weight(1f).wrapContentWidth(Alignment.CenterHorizontally),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium
        )
        // This fixed spacer balances the leading button, so the title sits near the center of the
        // whole bar rather than being shifted right.
        Spacer(Modifier.width(48.dp))
    }
}
