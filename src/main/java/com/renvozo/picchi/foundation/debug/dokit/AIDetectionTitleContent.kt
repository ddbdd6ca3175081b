/*
 * Shows the detection type's title as one line of text, centered across the full available width.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun AIDetectionTitleContent(detectionType: DetectionType) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = detectionType.title)
    }
}
