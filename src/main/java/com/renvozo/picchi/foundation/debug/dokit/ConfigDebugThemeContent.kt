/*
 * Provides a local theme wrapper for debug screens. It turns off tonal elevation and derives text
 * selection colours from the scheme's primary colour before it renders the content.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalTonalElevationEnabled
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
internal fun ConfigDebugThemeContent(colorScheme: ColorScheme, content: @Composable () -> Unit) {
    // The handle uses the full primary colour, and the selection background uses the same colour
    // at 25% alpha.
    CompositionLocalProvider(
        LocalTonalElevationEnabled provides false,
        LocalTextSelectionColors provides
                TextSelectionColors(
                    handleColor = colorScheme.primary,
                    backgroundColor = colorScheme.primary.copy(alpha = 0.25f),
                ),
        content = content,
    )
}
