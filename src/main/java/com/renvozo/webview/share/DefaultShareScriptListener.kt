/*
 * Provides the default share behaviour for the web view: it chooses which channels to offer, opens
 * the share sheet, gives each channel its icon and title, and decides whether a channel is
 * allowed. showShareChannels picks the channel list, then builds a ShareUiCoroutine and shows it
 * once the activity is resumed. The sheet's rows call bindShareIcon to fill in each channel's
 * look. isChannelAvailable passes its check on to ShareProvider.ShareChannelRules. The class is
 * abstract, so any members of ShareProvider it does not override must be supplied by a subclass.
 */
package com.renvozo.webview.share

import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.renvozo.webview.constants.ShareChannel
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.ShareProvider
import com.renvozo.webview.listener.WebViewDelegates
import com.renvozo.webview.protocol.ShareEntity
import com.renvozo.webview.R

/**
 * Every override here only reads its arguments and a few global delegates, so one instance keeps
 * no state between calls.
 */
abstract class DefaultShareScriptListener : ShareProvider {
    /**
     * Returns before the sheet appears, because the sheet's work runs in a coroutine tied to the
     * activity's lifecycle.
     */
    override fun showShareChannels(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        shareEntity: ShareEntity,
        channels: List<String>,
        webQrCodeShare: Boolean,
        block: (Int, String?, String?) -> Unit
    ) {
        // A page that sends an empty list gets the provider's default channels, while a list such
        // as ["weixin"] is used exactly as given; the list is not filtered for availability here.
        val shareChannels = channels.ifEmpty {
            WebViewDelegates.webViewProvider.getDefaultShareChannels()
        }

        // launchWhenResumed suspends the sheet coroutine while the activity is below RESUMED and
        // cancels it if the activity is destroyed, so the sheet never opens on a stopped screen.
        // The page's lightTheme flag arrives as webQrCodeShare.
        activity.lifecycleScope.launchWhenResumed {
            // The callback is passed on unchanged; this method never calls it itself.
            ShareUiCoroutine(
                lightTheme = webQrCodeShare,
                commonWebView = commonWebView,
                shareEntity = shareEntity,
                supportedShareChannels = shareChannels,
                block = block,
                activity = activity
            ).show()
        }
    }

    /**
     * Matches the channel id against each ShareChannel's channel string and sets both a drawable
     * selector and a title string. An id that matches no branch leaves both views as they were, so
     * the caller must clear them first.
     */
    override fun bindShareIcon(
        ivIcon: ImageView,
        tvTitle: TextView,
        shareChannel: String
    ) {
        // The when has no else branch, so an unknown channel is not an error and simply shows no
        // icon or title.
        when (shareChannel) {
            ShareChannel.Weixin.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_weixin_selector)
                tvTitle.setText(R.string.share_weixin)
            }

            ShareChannel.WeixinMoments.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_weixin_circle_selector)
                tvTitle.setText(R.string.share_timeline)
            }

            ShareChannel.QQ.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_qq_selector)
                tvTitle.setText(R.string.share_qq)
            }

            ShareChannel.Qzone.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_qzone_selector)
                tvTitle.setText(R.string.share_qzone)
            }

            ShareChannel.Douyin.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_douyin_selector)
                tvTitle.setText(R.string.share_douyin)
            }

            ShareChannel.Weibo.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_weibo_selector)
                tvTitle.setText(R.string.share_sina_weibo)
            }

            ShareChannel.Meipai.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_meipai_selector)
                tvTitle.setText(R.string.share_meipai)
            }

            ShareChannel.XiaoHongShu.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_xhs_selector)
                tvTitle.setText(R.string.share_xiaohongshu)
            }

            // The More entry is styled like the others and uses the short "more" title string.
            ShareChannel.More.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_more_selector)
                tvTitle.setText(R.string.more_short)
            }

            ShareChannel.TikTok.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_tiktok_selector)
                tvTitle.setText(R.string.share_tiktok)
            }

            ShareChannel.Facebook.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_facebook_selector)
                tvTitle.setText(R.string.share_facebook)
            }

            ShareChannel.Instagram.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_instagram_selector)
                tvTitle.setText(R.string.share_instagram)
            }

            ShareChannel.InstagramStory.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_ins_story_selector)
                tvTitle.setText(R.string.share_instagram_story)
            }

            ShareChannel.Line.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_line_selector)
                tvTitle.setText(R.string.share_line)
            }

            ShareChannel.Messenger.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_messenger_selector)
                tvTitle.setText(R.string.share_messenger)
            }

            ShareChannel.WhatsApp.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_whats_selector)
                tvTitle.setText(R.string.share_whats_app)
            }

            ShareChannel.SMS.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_sms_selector)
                tvTitle.setText(R.string.share_sms)
            }

            ShareChannel.Twitter.channel -> {
                ivIcon.setImageResource(R.drawable.save_and_share__btn_twitter_selector)
                tvTitle.setText(R.string.share_twitter)
            }
        }
    }

    /**
     * All availability decisions are made by the shared rules; this override adds no checks of its
     * own.
     */
    override fun isChannelAvailable(shareEntity: ShareEntity, shareChannel: String): Boolean {
        return ShareProvider.ShareChannelRules.isChannelAllowed(shareEntity, shareChannel)
    }
}
