package com.renvozo.libmtsns.Facebook

import bridge.ReceiverBase
import bridge.ShareCallback
import dialogbase.DialogBase
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import com.facebook.FacebookException
import com.facebook.FacebookOperationCanceledException
import com.facebook.internal.CallbackManagerImpl
import com.facebook.share.model.ShareContent
import com.facebook.share.widget.ShareDialog
import com.renvozo.libmtsns.framwork.i.NoopRunnable
import com.renvozo.libmtsns.framwork.i.PhotoItem
import com.renvozo.libmtsns.framwork.i.SsoPlatform
import com.renvozo.libmtsns.framwork.util.SNSLog
import result.ShareResult
import sharing.SharingResult

open class PlatformFacebookSSOShare(activity: Activity) : SsoPlatform(activity, R.string.share_uninstalled_facebook) {

    /**
     * 记录分享操作
     */
    var actionCode: Int = 0

    var callbackManager: CallbackManagerImpl? = null

    var receiver: AppCallResultReceiver? = null

    val dialogCallback: ShareCallback<SharingResult> = object : ShareCallback<SharingResult> {
        override fun onSuccess(result: SharingResult) {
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

    inner class AppCallResultReceiver(activity: Activity) : ReceiverBase() {
        val context: Context = activity
    }

    fun showShareDialog(content: ShareContent<*, *>, action: Int) {
        if (callbackManager == null) {
            callbackManager = CallbackManagerImpl()
        }
        val dialog = ShareDialog(getActivity())
        dialog.c(callbackManager, dialogCallback)

        postResultAsync(action, ShareResult(-1001, ""))
        // Show the dialog in native mode as soon as one handler accepts the content
        for (handler in dialog.a() as ArrayList<*>) {
            if ((handler as DialogBase.ModeHandler).canShow(content, false)) {
                val mode = ShareDialog.Mode.NATIVE
                val isAutomaticMode = mode == ShareDialog.Mode.AUTOMATIC
                dialog.f = isAutomaticMode
                dialog.d(content, if (isAutomaticMode) DialogBase.AUTOMATIC_MODE else mode)
                return
            }
        }
        postResultAsync(action, ShareResult(-1006, ""))
    }

    class ShareTextBuilder : ShareTextBuilderBase<ShareTextBuilder, Any>()

    /**
     * 分享文字构造器
     */
    @Deprecated("")
    open class ShareTextBuilderBase<TParams : ShareTextBuilderBase<*, *>, TBuilder> : ShareBuilderBase<TParams, TBuilder>() {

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

    class SharePhotoBuilder : SharePhotoListBuilderBase<SharePhotoBuilder, Any>()

    @Deprecated("")
    open class SharePhotoListBuilderBase<TParams : SharePhotoListBuilderBase<*, *>, TBuilder> : ShareBuilderBase<TParams, TBuilder>() {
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

    class ShareVideoBuilder : SsoPlatform.SsoParams<ShareVideoBuilder, Any>() {
        /**
         * Video Uri
         */
        var videoUri: Uri? = null

        var caption: String? = null

        init {
            needLogin = false
        }

        override fun getShareCode(): Int {
            return 6012
        }

        override fun check(): Boolean {
            return (ContentResolver.SCHEME_FILE.equals(videoUri?.scheme, true)
                    || ContentResolver.SCHEME_CONTENT.equals(videoUri?.scheme, true))
        }

    }


    abstract class ShareBuilderBase<TParams : ShareBuilderBase<*, *>, TBuilder> : SsoPlatform.SsoParams<TParams, TBuilder>() {

        @Deprecated("")
        val strictMode = true

        init {
            needLogin = false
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
