/*
 * Displays the title of the given DetectionType as text centered horizontally across the full
 * available width.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

private class DetectionTypeHeader(
    val detectionType: DetectionType
) {
    @Composable
    operator fun invoke() {
        // Without fillMaxWidth the Box would shrink to the text, and Center alignment would not
        // move it.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Text(text = detectionType.title)
        }
    }
}
