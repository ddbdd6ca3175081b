/*
 * Passes the current screen-capture protection flag to the change callback on every notifyChanged
 * call, whether or not the flag changed.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.runtime.State

internal class ScreenCaptureProtectionNotifier(
    private val onScreenCaptureProtectionChanged: (Boolean) -> Unit,
    private val isScreenCaptureProtectionEnabled: State<Boolean>,
) {
    fun notifyChanged() {
        onScreenCaptureProtectionChanged(isScreenCaptureProtectionEnabled.value)
    }
}
