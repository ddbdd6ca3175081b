package com.renvozo.libmtsns.Facebook

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.ContentResolver
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookOperationCanceledException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareContent
import com.facebook.share.widget.ShareDialog
import com.renvozo.libmtsns.framwork.i.NoopRunnable
import com.renvozo.libmtsns.framwork.i.PhotoItem
import com.renvozo.libmtsns.framwork.i.SsoPlatform
import com.renvozo.libmtsns.framwork.util.SNSLog
import com.renvozo.webview.R
import result.ShareResult

open class PlatformFacebookSSOShare(activity: Activity) : SsoPlatform(activity, R.string.share_uninstalled_facebook) {

    /**
     * 记录分享操作
     */
    @JvmField
    var actionCode: Int = 0

    var callbackManager: CallbackManager? = null

    var receiver: AppCallResultReceiver? = null

    val dialogCallback: FacebookCallback<Sharer.Result> = object : FacebookCallback<Sharer.Result> {
        override fun onSuccess(result: Sharer.Result) {
            SNSLog.log("Facebook dialogCallback onComplete Success! action --- $actionCode")
            if (!checkContext()) return

            if (actionCode != 6010) {
                postResult(actionCode, ShareResult.create(getActivity(), 0))
            } else {
                postResult(actionCode, ShareResult.create(getActivity(), -1012))
            }
            unregisterResultReceiver()
        }

        override fun onCancel() {
            postResult(actionCode, ShareResult.create(getActivity(), -1008))
            unregisterResultReceiver()
        }

        override fun onError(error: FacebookException) {
            SNSLog.log("Facebook dialogCallback Error: $error")
            if (!checkContext()) return

            if (error is FacebookOperationCanceledException) {
                getActiveActivity()?.runOnUiThread(NoopRunnable())
            } else {
                postResult(actionCode, ShareResult(-1011, error.toString()))
            }
            unregisterResultReceiver()
        }
    }

    final override fun attachActivity(activity: Activity) {
        super.attachActivity(activity)
        unregisterResultReceiver()
        val filter = IntentFilter("com.facebook.platform.AppCallResultBroadcast")
        receiver = AppCallResultReceiver(activity)
        activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
    }

    fun unregisterResultReceiver() {
        try {
            receiver?.context?.unregisterReceiver(receiver)
            receiver = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registered for the Facebook app's result broadcast while a share may be open; the share's
     * outcome itself arrives through dialogCallback.
     */
    inner class AppCallResultReceiver(activity: Activity) : BroadcastReceiver() {
        val context: Context = activity

        override fun onReceive(context: Context, intent: Intent) {
            SNSLog.log("Facebook AppCallResultBroadcast " + intent.action)
        }
    }

    fun showShareDialog(content: ShareContent<*, *>, action: Int) {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create()
        }
        val dialog = ShareDialog(getActivity()!!)
        dialog.registerCallback(callbackManager!!, dialogCallback)

        postResultAsync(action, ShareResult(-1001, ""))
        // Show the dialog in native mode when the Facebook app accepts the content
        if (dialog.canShow(content, ShareDialog.Mode.NATIVE)) {
            dialog.show(content, ShareDialog.Mode.NATIVE)
            return
        }
        postResultAsync(action, ShareResult(-1006, ""))
    }

    class ShareTextBuilder : ShareTextBuilderBase()

    /**
     * 分享文字构造器
     */
    @Deprecated("")
    open class ShareTextBuilderBase : ShareBuilderBase() {

        final override fun getShareCode(): Int {
            return 6011
        }

        final override fun check(): Boolean {
            return !quote.isNullOrEmpty()
        }

        var hashtag: String? = null

        @Deprecated("")
        var quote: String? = null


    }

    class SharePhotoBuilder : SharePhotoListBuilderBase()

    @Deprecated("")
    open class SharePhotoListBuilderBase : ShareBuilderBase() {
        /**
         * 图片封装类列表
         */
        val mediaItems: ArrayList<PhotoItem> = ArrayList()

        final override fun getShareCode(): Int {
            return 6010
        }

        final override fun check(): Boolean {
            if (mediaItems.isNullOrEmpty()) {
                return false
            }

            mediaItems.forEach {
                //bitmap和uri，不能同时为空。
                var bitmap: Bitmap? = it.bitmap
                if (bitmap != null && !bitmap.isRecycled) {
                    return true
                }

                var uri: Uri? = it.uri
                if (uri != null && !uri.path.isNullOrEmpty()) {
                    return true
                }
            }

            return false
        }
    }

    class ShareVideoBuilder : SsoPlatform.SsoParams() {
        /**
         * Video Uri
         */
        var videoUri: Uri? = null

        var caption: String? = null

        init {
            enabled = false
        }

        override fun getShareCode(): Int {
            return 6012
        }

        override fun check(): Boolean {
            return (ContentResolver.SCHEME_FILE.equals(videoUri?.scheme, true)
                    || ContentResolver.SCHEME_CONTENT.equals(videoUri?.scheme, true))
        }

    }


    abstract class ShareBuilderBase : SsoPlatform.SsoParams() {

        @Deprecated("")
        val strictMode = true

        init {
            enabled = false
        }

        override fun prepare() {
            if (!TextUtils.isEmpty(null) && TextUtils.isEmpty(text)) {
                text = null
            }

            if (!strictMode) {
                showToast = false
            }
        }
    }
}
