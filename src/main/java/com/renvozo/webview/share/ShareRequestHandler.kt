/*
 * Receives the result of building share content and starts the actual share. Null content sends
 * the given code and message to errorCallback. Otherwise a ShareChannelObserver is set as the
 * sharer's callback, the sharer's context is checked, and then either ErrorCallbackTask is posted
 * on the UI thread or share is called.
 */
package com.renvozo.webview.share

import androidx.fragment.app.FragmentActivity

import com.renvozo.libmtsns.framwork.i.ErrorCallbackTask
import com.renvozo.libmtsns.framwork.i.PlatformBase
import com.renvozo.libmtsns.framwork.util.SNSLog
import com.renvozo.webview.utils.Logger

class ShareRequestHandler(
    private val sharer: PlatformBase,
    private val activity: FragmentActivity,
    private val shareText: String?,
    private val errorCallback: (code: Int, message: String?) -> Unit,
) : (Int, String, PlatformBase.ShareContent2?) -> Unit {
    override fun invoke(code: Int, message: String, shareContent: PlatformBase.ShareContent2?) {
        Logger.log("CommonWebView", shareContent.toString())

        if(shareContent == null) {
            errorCallback(code,message)
        } else {
            val shareChannelObserver = ShareChannelObserver(activity, shareText, errorCallback)
            // Set before the context check, because the error path below reads
            // sharer.shareCallback back.
            sharer.shareCallback = shareChannelObserver
            // Here the failure is only logged and errorCallback is not called.
            if (!sharer.checkContext()) {
                SNSLog.b("Input params is null," + "Please check params availability!")
                return
            }
            // Enabled content on a sharer without SSO support goes to ErrorCallbackTask, and only
            // if there is an active activity that is not finishing.
            if(shareContent.enabled && !sharer.isSsoSupported) {
                val shareCallback = sharer.shareCallback
                val topActivity  = sharer.activeActivity
                topActivity?.let {
                    if (shareCallback != null && !it.isFinishing) {
                        it.runOnUiThread(ErrorCallbackTask(sharer, shareCallback, topActivity))
                    }
                }
            } else {
                sharer.share(shareContent)
            }
        }
    }
}
