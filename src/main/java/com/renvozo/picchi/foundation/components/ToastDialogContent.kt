package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Content of the toast dialog: the toast view centered over the whole screen.
fun toastDialogContent(message: String): @Composable () -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The message is captured when the lambda is built, so showing a different message needs a
        // new call.
        ToastView(message)
    }
}
