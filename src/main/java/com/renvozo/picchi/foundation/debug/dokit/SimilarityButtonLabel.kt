/*
 * Swaps a button's text label for a white spinner while a calculation flag is set.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.SimilarityButtonLabel(isCalculating: MutableState<Boolean>) {
    // Reading isCalculating.value subscribes this label to the flag, so flipping it recomposes
    // between the 24dp spinner and the text.
    if (isCalculating.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color.White
        )
    } else {
        Text("计算", fontSize = 16.sp)
    }
}
