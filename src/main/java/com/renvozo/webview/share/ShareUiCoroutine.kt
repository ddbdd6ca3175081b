/*
 * Builds and shows the share dialog. show picks the light or dark theme and gives the web view,
 * share entity and result callback to a new WebViewShareDialogFragment. It keeps only the
 * supported channels that the share provider reports as available for this entity. Those channels
 * go into an adapter whose clicks go to ShareChannelSelectedHandler.
 */
package com.renvozo.webview.share

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.R
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WebViewDelegates
import com.renvozo.webview.protocol.ShareEntity

internal class ShareUiCoroutine(
        private val lightTheme: Boolean,
        private val commonWebView: CommonWebView,
        private val shareEntity: ShareEntity,
        private val supportedShareChannels: List<String>,
        private val block: Function3<Int, String?, String?, Unit>,
        val activity: FragmentActivity
) {
    fun show() {

        val style = when {
            lightTheme -> R.style.WebViewShareTheme
            else -> R.style.WebViewShareDarkTheme
        }
        val webView = commonWebView
        val entity = shareEntity
        val supportedShareChannels = supportedShareChannels
        val block = block

        val fragment = WebViewShareDialogFragment()
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, style)
        fragment.commonWebView = webView
        fragment.shareCallback = block
        fragment.shareEntity = entity
        val channels = mutableListOf<String>()
        // Channel order is kept. If no channel is available, the adapter gets an empty list, not
        // null.
        supportedShareChannels.forEach { channel ->
            if (WebViewDelegates.shareProvider.isChannelAvailable(entity, channel)) {
                channels.add(channel)
            }
        }
        val onChannelClick = ShareChannelSelectedHandler(fragment, webView, entity)
        fragment.channelAdapter = ShareChannelAdapter(channels, onChannelClick)
        // Every field is set before show, because onCreateView dismisses the dialog when
        // channelAdapter is still null.
        fragment.show(activity.supportFragmentManager, "WebViewShareDialogFragment")
    }

}
