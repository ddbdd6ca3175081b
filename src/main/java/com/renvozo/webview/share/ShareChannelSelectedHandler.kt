/*
 * Handles the channel picked in the share dialog by starting a ChannelShareCoroutine once the
 * dialog fragment is resumed. The dialog's ready flag makes sure only the first pick is acted on.
 */
package com.renvozo.webview.share

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.protocol.ShareEntity

internal class ShareChannelSelectedHandler(
    private val dialogFragment: WebViewShareDialogFragment,
    private val webView: CommonWebView,
    private val shareEntity: ShareEntity
) : (String) -> Unit {
    override fun invoke(channel: String) {

        // Taps that arrive after a share has started are ignored.
        if (!dialogFragment.ready) {
            return
        }
        // The flag is cleared before the activity check, so a dialog with no activity also stops
        // accepting picks.
        dialogFragment.ready = false

        val activity: FragmentActivity = dialogFragment.activity ?: return

        dialogFragment.lifecycleScope.launchWhenResumed {
            ChannelShareCoroutine(
                activity,
                webView,
                shareEntity,
                channel,
                dialogFragment
            ).share()
        }
    }
}
