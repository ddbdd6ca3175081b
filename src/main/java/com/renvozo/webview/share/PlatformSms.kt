/*
 * Shares to a messaging app. share looks up the apps that handle an mmsto: view intent. For video
 * or image content, it builds an ACTION_SEND intent pinned to the first app found. Plain text
 * instead opens an mmsto: view with the text in sms_body. After starting the intent it posts a
 * result whose type code follows the params class. If the start fails, the result has a different
 * status and the exception text.
 */
package com.renvozo.webview.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.renvozo.libmtsns.framwork.i.PlatformBase
import com.renvozo.libmtsns.framwork.i.PlatformBase.ShareContent2
import result.ShareResult

class PlatformSms(activity: Activity) : PlatformBase(activity) {
    override fun share(params: ShareContent2) {
        val activity = getActiveActivity()
        // With no active activity nothing is started and no result is posted.
        if (activity != null) {

            val pm = activity.packageManager
            val testIntent = Intent(Intent.ACTION_VIEW)
            testIntent.data = Uri.parse("mmsto:")
            // Only the first match is used. If none is found, the send intents get no package and
            // the system resolves them.
            val resolveInfo = pm.queryIntentActivities(testIntent, 0)
            val intent: Intent
            // VideoParams here is this class's own nested type, not PlatformMore.VideoParams.
            if (params is VideoParams) {
                intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_TEXT, params.text)
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(params.videoUrl))
                intent.type = "video/*"
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (!resolveInfo.isEmpty()) {
                    intent.setPackage(resolveInfo[0].activityInfo.packageName)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else if (!TextUtils.isEmpty(params.path)) {
                intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_TEXT, params.text)
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(params.path))
                intent.type = "image/*"
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (!resolveInfo.isEmpty()) {
                    intent.setPackage(resolveInfo[0].activityInfo.packageName)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse("mmsto:"))
                intent.putExtra("sms_body", params.text)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                activity.startActivity(intent)
                if (params is TextParams) {
                    postResult(3001, ShareResult(-1001, ""))
                } else if (params is VideoParams) {
                    postResult(3003, ShareResult(-1001, ""))
                } else {
                    postResult(3002, ShareResult(-1001, ""))
                }
            } catch (e: Exception) {
                if (params is TextParams) {
                    postResult(3001, ShareResult(-1011, e.toString()))
                } else if (params is VideoParams) {
                    postResult(3003, ShareResult(-1011, e.toString()))
                } else {
                    postResult(3002, ShareResult(-1011, e.toString()))
                }
            }

        }
    }

    override fun isSsoSupported() = true

    class TextParams : ShareContent2() { override fun getType() = 3001 }

    class VideoParams : ShareContent2() {
        override fun getType() = 3003

        @JvmField
        var videoUrl: String = ""
    }
}
