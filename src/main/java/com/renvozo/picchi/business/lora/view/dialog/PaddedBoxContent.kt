/*
 * Wraps any composable in a box that fills the available space. The box is inset 12dp at the start
 * and 20dp at the end, and centres the content vertically against the start edge.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val PaddedBoxContent: @Composable (@Composable () -> Unit) -> Unit = { inner ->
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = 12.dp,
                end = 20.dp,
            ),
        contentAlignment = Alignment.CenterStart
    ) { inner() }
}
