/*
 * Runs a share to one channel through the shared share provider. The provider gets a
 * ShareResultCallback holding the dialog fragment and channel name, so its result code goes back
 * to that dialog.
 */
package com.renvozo.webview.share

import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WebViewDelegates
import com.renvozo.webview.protocol.ShareEntity

internal class ChannelShareCoroutine(
        private val activity: FragmentActivity,
        private val commonWebView: CommonWebView,
        private val shareEntity: ShareEntity,
        private val channel: String,
        private val fragment: WebViewShareDialogFragment
) {

    suspend fun share() {
        WebViewDelegates.shareProvider.share(
                activity,
                commonWebView,
                shareEntity,
                channel,
                WebViewShareDialogFragment.ShareResultCallback(fragment, channel)
        )
    }

}
