/*
 * Wraps the batch detection screen in a callable object that takes padding values, for example
 * from a scaffold, and applies them to content that fills the available space.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class AIDetectionBatchPaddingLambda {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        AIDetectionBatchContent(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        )
    }
}
