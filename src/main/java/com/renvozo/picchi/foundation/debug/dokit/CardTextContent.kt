/*
 * Shows the string held in a shared MutableState as padded white text inside a column, so the
 * state's owner changes the card's text by assigning a new value.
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

private class CardTextContent(
    val textState: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Reading the state here makes this text recompose on each new value.
        Text(
            text = textState.value,
            color = Color.White,
            fontSize = 14.sp,
            modifier = Modifier.padding(16.dp)
        )
    }
}
