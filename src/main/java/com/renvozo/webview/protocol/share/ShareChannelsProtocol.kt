/*
 * Answers the page at once, with a default ResponseMeta, by sending the web view's share entity,
 * or a new empty ShareEntity when there is none, after setting its supportedChannels to the list
 * from getRequiredPermissions.
 */
package com.renvozo.webview.protocol.share

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.ShareEntity

/**
 * 查询支持的分享渠道，结果随 [ShareEntity] 返回
 */
class ShareChannelsProtocol(
    activity: Activity,
    val commonWebView: CommonWebView,
    protocolUri: Uri
) : ProtocolScript(activity, commonWebView, protocolUri) {

    override fun execute(): Boolean {
        val shareEntity = commonWebView.shareEntity ?: ShareEntity()
        // When the web view already holds an entity, this assignment changes that same object.
        shareEntity.supportedChannels = appCommandScriptListener.getRequiredPermissions()
        evaluateJavascript(
            JsCallback(
                handlerCode, ResponseMeta(), shareEntity
            )
        )
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

}
