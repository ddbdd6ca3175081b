/*
 * Cancels a protocol's download when the web view is detached from its window.
 */
package com.renvozo.webview.protocol.download

import android.view.View
import com.renvozo.webview.download.MTWebViewDownloadManager

/**
 * The Listener of CommonWebView's attachment state.
 */
class AttachStateListener(private val protocol: DownloadProtocol) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        // DownloadProtocol sets model before it registers this listener, so this lateinit read
        // finds a value.
        val src = protocol.model.src
        MTWebViewDownloadManager.cancel(src, true)
    }
}
