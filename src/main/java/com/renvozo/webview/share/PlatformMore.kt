/*
 * Shares through the generic system send action, so any app that accepts it can handle the share.
 * share builds one ACTION_SEND intent from the content, starts it from the active activity and
 * then posts a result. The result's type code matches the params class.
 */
package com.renvozo.webview.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.renvozo.libmtsns.framwork.i.PlatformBase
import com.renvozo.libmtsns.framwork.i.PlatformBase.ShareContent2
import result.ShareResult

class PlatformMore(activity: Activity) : PlatformBase(activity) {

    override fun share(params: ShareContent2) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_TEXT, params.text)
        intent.type = "text/plain"
        if (params is VideoParams) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(params.videoUrl))
            intent.type = "video/*"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else if (!TextUtils.isEmpty(params.path)) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(params.path))
            intent.type = "image/*"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With no active activity nothing is started, but the result below is still posted.
        getActiveActivity()?.startActivity(intent)
        if (params is TextParams) {
            postResult(3001, ShareResult(-1001, ""))
        } else if (params is VideoParams) {
            postResult(3003, ShareResult(-1001, ""))
        } else {
            // ImageParams and any other content class end up here with 3002.
            postResult(3002, ShareResult(-1001, ""))
        }
    }

    override fun isSsoSupported() = true

    class TextParams : ShareContent2() { override fun getType() = 3001 }
    class ImageParams : ShareContent2() { override fun getType() = 3002 }

    class VideoParams : ShareContent2() {
        override fun getType() = 3003

        @JvmField
        var videoUrl: String? = ""
    }
}
