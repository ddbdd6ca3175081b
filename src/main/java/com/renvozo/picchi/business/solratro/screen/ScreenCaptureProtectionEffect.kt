/*
 * Calls the callback with the protection flag on first composition and again each time the flag
 * changes, not on every recomposition.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun screenCaptureProtectionEffect(
    shouldEnableScreenCaptureProtection: Boolean,
    onScreenCaptureProtectionChanged: (Boolean) -> Unit
) {
    LaunchedEffect(shouldEnableScreenCaptureProtection) {
        onScreenCaptureProtectionChanged(shouldEnableScreenCaptureProtection)
    }
}
