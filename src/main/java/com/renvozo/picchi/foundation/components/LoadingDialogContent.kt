/*
 * Shows loading content in one of two ways, chosen by visible. When true, it draws a dimmed
 * full-screen overlay in the current layout; when false, it opens a dialog that cannot be
 * dismissed by back press or an outside tap. Both paths pass message, testTag, onDismiss and
 * dismissable straight through.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.window.DialogProperties

@Composable
fun AnimatedVisibilityScope.LoadingDialogContent(
    visible: Boolean,
    testTag: String?,
    message: String,
    dismissable: Boolean,
    onDismiss: () -> Unit,
) {
    // When testTag is null the backdrop gets no tag; otherwise the tag is suffixed, so "load"
    // becomes "load_blocking_region".
    if (visible) {
        // Dimmed full-screen backdrop with the loading content centred on it.
        val blockingModifier = Modifier.fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .then(
                testTag?.let { tag ->
                    Modifier.testTag("${tag}_blocking_region")
                } ?: Modifier
            )
            .clickable(enabled = false) {
            }
        Box(
            modifier = blockingModifier,
            contentAlignment = Alignment.Center
        ) {
            loadingContent(message, testTag, onDismiss, dismissable = dismissable)
        }
    } else {
        // onDismissRequest is a no-op, and back press and outside taps are turned off, so the
        // dialog itself never closes; onDismiss and dismissable go to the content instead.
        PicchiDialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            ),
        ) {
            FullScreenLoadingContent(message, testTag, onDismiss, dismissable = dismissable)
        }
    }
}
