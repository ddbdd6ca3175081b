/*
 * Shows a progress panel made of a fixed heading, the latest progress message from a shared
 * MutableState, and a small spinner that appears only while a second, Boolean state is true. Both
 * states belong to the caller, who drives the panel by assigning to them.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class LayerFlowProgressContent(
    val progressText: MutableState<String>,
    val loadingState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Children stack with 6dp gaps and align to the start edge inside 14dp padding.
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = "进度", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            Text(
                text = progressText.value,
                color = Color(0xFFD9D9D9),
                fontSize = 13.sp
            )
            // When loadingState turns false, the spinner is removed from the layout entirely
            // rather than hidden, so the column shrinks.
            if (loadingState.value) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            }
        }
    }
}
