package com.renvozo.webview.protocol

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Closes the loading popup of a page when its activity is destroyed.
 */
internal class LoadingLifecycleObserver(private val protocol: LoadingProtocol) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        protocol.dismissPopup()
        owner.lifecycle.removeObserver(this)
    }
}
