/*
 * Draws a full-width black surface holding the top bar title for the given activity.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun DebugPanelSurface(activity: DebugPanelActivity, title: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.Black,
    ) {
        DebugTopBarTitle(activity, title)
    }
}
