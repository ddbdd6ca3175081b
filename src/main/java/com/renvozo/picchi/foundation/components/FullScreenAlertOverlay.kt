/*
 * Shows an alert full-screen inside a dialog, but only while visible is true.
 * alertInfo.showCloseBtn decides whether a back press or an outside tap can dismiss it.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties

@Composable
fun FullScreenAlertOverlay(
    visible: Boolean,
    alertInfo: AlertInfo,
    onDismiss: (() -> Unit)? = null,
    message: String? = null,

    ) {
    if (!visible) return
    // Dismiss requests fall back to a no-op when onDismiss is null, while the confirm handler
    // below still gets the nullable value as is.
    val dismiss: () -> Unit = onDismiss ?: {}
    PicchiDialog(
        onDismissRequest = dismiss,
        properties = DialogProperties(dismissOnBackPress = alertInfo.showCloseBtn, dismissOnClickOutside = alertInfo.showCloseBtn, usePlatformDefaultWidth = false)
    ) {
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
        ) {
            CommonAlertView(info = alertInfo, onConfirm = onDismiss, testTag = message)
        }
    }
}
