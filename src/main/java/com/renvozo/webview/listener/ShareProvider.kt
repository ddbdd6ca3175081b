/*
 * Defines how a host app plugs sharing into the web view. It decides which channels suit a share,
 * binds a channel's icon and title, shows a channel chooser, and performs the share itself.
 * Channel suitability has a default, isChannelAvailable, which defers to the ShareChannelRules
 * table, so an implementer only overrides it to change those rules. The chooser reports back
 * through a (code, message, channel) callback. share suspends and then reports through a (code,
 * message) callback.
 */
package com.renvozo.webview.listener

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.constants.ShareChannel
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.protocol.ShareEntity

interface ShareProvider {
    /**
     * Stateless table that picks a list by the kind of content in the ShareEntity. It then allows
     * the channel only on an exact, case-sensitive match against that list.
     */
    object ShareChannelRules {
        fun isChannelAllowed(shareEntity: ShareEntity, channel: String): Boolean {
            when {
                // Checked first, so an entity that reports itself as both image and H5 gets the
                // image list. Images allow 18 channels, the widest of the three lists.
                shareEntity.isShareImage() -> {
                    return (channel.equals(ShareChannel.QQ.channel)
                            || channel.equals(ShareChannel.Qzone.channel)
                            || channel.equals(ShareChannel.Weixin.channel)
                            || channel.equals(ShareChannel.WeixinMoments.channel)
                            || channel.equals(ShareChannel.WeixinEmoji.channel)
                            || channel.equals(ShareChannel.Douyin.channel)
                            || channel.equals(ShareChannel.Weibo.channel)
                            || channel.equals(ShareChannel.XiaoHongShu.channel)
                            || channel.equals(ShareChannel.SMS.channel)
                            || channel.equals(ShareChannel.More.channel)
                            || channel.equals(ShareChannel.TikTok.channel)
                            || channel.equals(ShareChannel.Facebook.channel)
                            || channel.equals(ShareChannel.Instagram.channel)
                            || channel.equals(ShareChannel.InstagramStory.channel)
                            || channel.equals(ShareChannel.Line.channel)
                            || channel.equals(ShareChannel.Messenger.channel)
                            || channel.equals(ShareChannel.Twitter.channel)
                            || channel.equals(ShareChannel.WhatsApp.channel))
                }

                // Reached only when the entity is not an image. All 12 channels allowed here also
                // appear on the image list.
                shareEntity.isShareH5() -> {
                    return (channel.equals(ShareChannel.QQ.channel)
                            || channel.equals(ShareChannel.Qzone.channel)
                            || channel.equals(ShareChannel.Weixin.channel)
                            || channel.equals(ShareChannel.WeixinMoments.channel)
                            || channel.equals(ShareChannel.Weibo.channel)
                            || channel.equals(ShareChannel.XiaoHongShu.channel)
                            || channel.equals(ShareChannel.SMS.channel)
                            || channel.equals(ShareChannel.More.channel)
                            || channel.equals(ShareChannel.Facebook.channel)
                            || channel.equals(ShareChannel.Line.channel)
                            || channel.equals(ShareChannel.Twitter.channel)
                            || channel.equals(ShareChannel.WhatsApp.channel))
                }

                else -> {
                    // Video entities allow 12 channels, and any other kind of entity allows none,
                    // so this returns false for it. The SMS channel, for example, passes for image
                    // and H5 entities but fails here.
                    return shareEntity.isShareVideo() && (channel.equals(ShareChannel.Qzone.channel)
                            || channel.equals(ShareChannel.Douyin.channel)
                            || channel.equals(ShareChannel.Weibo.channel)
                            || channel.equals(ShareChannel.XiaoHongShu.channel)
                            || channel.equals(ShareChannel.More.channel)
                            || channel.equals(ShareChannel.TikTok.channel)
                            || channel.equals(ShareChannel.Facebook.channel)
                            || channel.equals(ShareChannel.Instagram.channel)
                            || channel.equals(ShareChannel.InstagramStory.channel)
                            || channel.equals(ShareChannel.Line.channel)
                            || channel.equals(ShareChannel.Messenger.channel)
                            || channel.equals(ShareChannel.WhatsApp.channel))
                }
            }
        }
    }

    /**
     * Default lookup into the rule table; an implementation overrides this to allow or block
     * channels beyond the table.
     */
    fun isChannelAvailable(shareEntity: ShareEntity, channel: String): Boolean = ShareChannelRules.isChannelAllowed(shareEntity, channel)

    fun bindShareIcon(ivIcon: ImageView, tvTitle: TextView, shareChannel: String)

    /** block gets (code, message, the chosen channel or null when the sheet was closed). */
    fun showShareChannels(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        shareEntity: ShareEntity,
        channels: List<String>,
        webQrCodeShare: Boolean,
        block: (Int, String?, String?) -> Unit,
    )


    /**
     * Suspends while sharing; the outcome arrives as a result code and message through the
     * callback.
     */
    suspend fun share(
        activity: FragmentActivity,
        webView: CommonWebView,
        shareEntity: ShareEntity,
        shareChannel: String,
        callback: (Int, String) -> Unit,
    )
}
