/*
 * Fills the dialog with a centered loading HUD that shows the message. When useViewEffect is
 * false, it also clears the dim of the hosting dialog window.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

@Composable
fun LoadingHudDialogContent(
    useViewEffect: Boolean,
    message: String,
) {
    if (!useViewEffect) {
        val view = LocalView.current
        // Keyed on Unit, so the dim is cleared only on first composition. Disposal restores
        // nothing, so the window stays undimmed afterwards.
        DisposableEffect(Unit) {
            // Drop the dim behind the hosting dialog window
            (view.parent as? DialogWindowProvider)?.window?.setDimAmount(0f)
            onDispose { }
        }
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        LoadingHUDView(text = message)
    }
}
