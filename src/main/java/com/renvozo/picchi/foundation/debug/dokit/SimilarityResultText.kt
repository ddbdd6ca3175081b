/*
 * Shows the current similarity result string as padded white text inside a column, such as a card.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.SimilarityResultText(resultText: MutableState<String>) {
    // Reading resultText.value makes this text recompose whenever the caller updates the state. A
    // 20sp line height spaces multi-line results evenly.
    Text(
        text = resultText.value,
        modifier = Modifier.padding(16.dp),
        color = Color.White,
        fontSize = 14.sp,
        lineHeight = 20.sp
    )
}
