/*
 * Wraps caller-supplied composable content in a Box that applies the padding passed at call time
 * and pins the content to the top-start corner.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

private class ConfigFieldEditorContent(
    val content: @Composable () -> Unit
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Box(
            modifier = Modifier.padding(padding),
            contentAlignment = Alignment.TopStart
        ) {
            // The content is drawn once, as given, inside the padded box.
            content()
        }
    }
}
