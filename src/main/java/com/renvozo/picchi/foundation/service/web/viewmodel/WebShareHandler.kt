/*
 * Carries out a share request from a web page. It checks that the target app is installed and has
 * a platform, then hands the share entity to the converter for the dispatcher's channel. Every
 * outcome reaches the page through mCallBack with a code and a message. Early failures call
 * mCallBack directly, while the converters and the unsupported-channel case report through a
 * ShareRequestHandler whose callback turns a null message into an empty string.
 */
package com.renvozo.picchi.foundation.service.web.viewmodel

import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.constants.ShareChannel
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.protocol.ShareEntity
import com.renvozo.webview.share.DefaultShareScriptListener
import com.renvozo.webview.share.ShareChannelDispatcher
import com.renvozo.webview.share.ShareRequestHandler
import com.renvozo.webview.share.toShareDouyinParams
import com.renvozo.webview.share.toShareFacebookParams
import com.renvozo.webview.share.toShareInstagramParams
import com.renvozo.webview.share.toShareInstagramStoryParams
import com.renvozo.webview.share.toShareLineParams
import com.renvozo.webview.share.toShareMessengerParams
import com.renvozo.webview.share.toShareMoreParams
import com.renvozo.webview.share.toShareQQParams
import com.renvozo.webview.share.toShareQZoneParams
import com.renvozo.webview.share.toShareSMSParams
import com.renvozo.webview.share.toShareSinaWeiboParams
import com.renvozo.webview.share.toShareTikTokParams
import com.renvozo.webview.share.toShareTwitterParams
import com.renvozo.webview.share.toShareWeixinEmojiParams
import com.renvozo.webview.share.toShareWeixinParams
import com.renvozo.webview.share.toShareWhatsAppParams
import com.renvozo.webview.share.toShareXHSParams
import com.renvozo.webview.utils.Logger

class WebShareHandler: DefaultShareScriptListener() {
    override suspend fun share(
        activity: FragmentActivity,
        view: CommonWebView,
        shareEntity: ShareEntity,
        type: String,
        mCallBack: (Int, String) -> Unit
    ) {
        // Changes the caller's entity in place, so each share of the same entity adds one more
        // trailing space to the title.
        shareEntity.title = shareEntity.title + " "
        // Logs the whole entity, already including the added space, under the CommonWebView tag.
        Logger.log("CommonWebView", shareEntity.toString())
        val shareChannelDispatcher = ShareChannelDispatcher(activity, view, type)
        // Checked before the platform lookup, so a missing app always reports 404, even when its
        // channel would also be unsupported; for example, type "x" gives (404, "x not Installed").
        if (!shareChannelDispatcher.isAppInstalled()) {
            mCallBack.invoke(404, type + " not Installed")
            return
        }

        val sharePlatform = shareChannelDispatcher.findPlatform()
        // An installed app with no matching platform reports 403 and "<type> not Supported".
        if (sharePlatform == null) {
            mCallBack.invoke(403, type + " not Supported")
            return
        }

        // Wraps mCallBack so that results reaching the page carry a non-null message; a null
        // message arrives as "".
        val shareRequestHandler = ShareRequestHandler(
            sharePlatform,
            activity,
            type
        ) { code, message -> mCallBack(code, message.orEmpty()) }

        // Each branch passes the page view and the wrapped handler to its converter; this method
        // reports nothing further after the dispatch.
        when (shareChannelDispatcher.channel) {
            // Weixin and WeixinMoments use the same converter and differ only by the boolean flag, which
            // is true for WeixinMoments.
            ShareChannel.Weixin -> {
                shareEntity.toShareWeixinParams(view, false, shareRequestHandler)
            }

            ShareChannel.WeixinEmoji -> {
                shareEntity.toShareWeixinEmojiParams(view, shareRequestHandler)
            }

            ShareChannel.WeixinMoments -> {
                shareEntity.toShareWeixinParams(view, true, shareRequestHandler)
            }

            ShareChannel.QQ -> {
                shareEntity.toShareQQParams(view, shareRequestHandler)
            }

            ShareChannel.Qzone -> {
                shareEntity.toShareQZoneParams(view, shareRequestHandler)
            }

            ShareChannel.Douyin -> {
                shareEntity.toShareDouyinParams(view, shareRequestHandler)
            }

            ShareChannel.Weibo -> {
                shareEntity.toShareSinaWeiboParams(view, shareRequestHandler)
            }

            ShareChannel.XiaoHongShu -> {
                shareEntity.toShareXHSParams(view, shareRequestHandler)
            }

            ShareChannel.SMS -> {
                shareEntity.toShareSMSParams(view, shareRequestHandler)
            }

            ShareChannel.More -> {
                shareEntity.toShareMoreParams(view, shareRequestHandler)
            }

            ShareChannel.TikTok -> {
                shareEntity.toShareTikTokParams(view, shareRequestHandler)
            }

            ShareChannel.Facebook -> {
                shareEntity.toShareFacebookParams(view, shareRequestHandler)
            }

            ShareChannel.Instagram -> {
                shareEntity.toShareInstagramParams(view, shareRequestHandler)
            }

            ShareChannel.InstagramStory -> {
                shareEntity.toShareInstagramStoryParams(view, shareRequestHandler)
            }

            ShareChannel.Line -> {
                shareEntity.toShareLineParams(view, shareRequestHandler)
            }

            ShareChannel.Messenger -> {
                shareEntity.toShareMessengerParams(view, shareRequestHandler)
            }

            ShareChannel.Twitter -> {
                shareEntity.toShareTwitterParams(view, shareRequestHandler)
            }

            ShareChannel.WhatsApp -> {
                shareEntity.toShareWhatsAppParams(view, shareRequestHandler)
            }

            else -> {
                // A channel with no branch here reports 403 through the wrapped handler instead of
                // calling mCallBack directly.
                shareRequestHandler.invoke(403, "share Channel not supported!", null)
            }
        }
    }
}
