/*
 * Runs the listener in a coroutine launched on VipManager.scope.
 */
package com.renvozo.picchi.foundation.service

import kotlinx.coroutines.launch

fun dispatchOnboardingSdkVipOverlayDismissed(listener: () -> Unit) {
    VipManager.scope.launch {
        listener.invoke()
    }
}
