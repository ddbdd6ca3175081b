/*
 * Reads the share parameters sent by the page and stores them on the web view as its current share
 * entity when the chosen share kind has its required content. It then replies with the parsed
 * model echoed as params. The entity is cleared to null when that content is empty or when no
 * known kind matches.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript

class ShareProtocol(activity: Activity, webView: CommonWebView, url: Uri) : ProtocolScript(activity, webView, url) {

    override fun execute(): Boolean {
        requestParams1(object : JsonParamCallback<ShareEntity>(ShareEntity::class.java) {
            override fun onReceiveValue(model: ShareEntity) {
                // If the web view is gone, nothing is stored and no reply is sent.
                val webView = webView ?: return
                // The kind checks run in the order image, H5, video, so the first matching kind
                // decides which field must be non-empty: images, link or videoPath.
                if (model.isShareImage()) {
                    webView.shareEntity = if (model.images.isEmpty()) {
                        null
                    } else {
                        model
                    }
                }
                else if (model.isShareH5()) {
                    webView.shareEntity = if (model.link.isEmpty()) {
                        null
                    } else {
                        model
                    }
                }

                else if (model.isShareVideo()) {
                    webView.shareEntity = if (model.videoPath.isEmpty()) {
                        null
                    } else {
                        model
                    }
                } else {
                    webView.shareEntity = null
                }
                val meta = ResponseMeta(0, "", model)
                evaluateJavascript(JsCallback(handlerCode, meta))
            }
        })
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false //取消间隔检测
    }
}
