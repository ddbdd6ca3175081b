/*
 * Wraps the Compose Dialog, passing the dismiss callback and window properties through unchanged
 * and drawing the given content inside it.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun PicchiDialog(
    onDismissRequest: () -> Unit,
    properties: DialogProperties,
    content: @Composable () -> Unit
) {
    Dialog(onDismissRequest = onDismissRequest, properties = properties) {
        content()
    }
}
