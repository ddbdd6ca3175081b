/*
 * Handles a web page's request to pick videos, either recorded with the camera or taken from the
 * album. execute first rejects basic mode, then asks for the call's JSON parameters.
 * ChooserParamsCallback parses them into VideoChooserParams, stores them and routes by sourceType
 * to a chooser dialog, to camera recording or to chooseFromAlbum. onResult then gathers the
 * returned URIs, applies the count cap and, off the main thread, keeps only valid videos that have
 * a thumbnail before answering through sendTempFiles. videoChooserParams must be set before
 * onResult or sendTempFiles run, and cameraUri and excludedUri are cleared after every result.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.fragment.ActivityResultFragment
import com.renvozo.webview.fragment.ChooserDialogFragment
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.media.ChooseMediaProtocol
import com.renvozo.webview.utils.GsonUtils
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UnProguard
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *
 * chooseVideo
 * 选择视频，可以通过相机录制，也可以通过相册选择
 *
 */
class ChooseVideoProtocol(
    activity: Activity,
    webView: CommonWebView,
    uri: Uri
) : ProtocolScript(activity, webView, uri), ActivityResultFragment.ResultCallback {

    /**
     * Set in onReceiveValue before any chooser opens; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var videoChooserParams: VideoChooserParams
    /**
     * Used only as a fallback when the returned intent yields no URIs.
     */
    internal var cameraUri: Uri? = null
    /**
     * Skipped when reading the intent's clip data and data URI, so it never reaches the page.
     */
    internal var excludedUri: Uri? = null

    private inner class ChooserParamsCallback :
        JsonParamCallback<VideoChooserParams>(VideoChooserParams::class.java) {
        /**
         * Gson returns null for a null param, so the !! turns that into an exception too; every
         * parse failure answers with code 400, the error text and the raw param.
         */
        override fun notify(param: String?) {
            try {
                val chooserParams =
                    GsonUtils.getGson().fromJson(param, VideoChooserParams::class.java)!!
                onReceiveValue(chooserParams)
            } catch (e: Exception) {
                evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(400, e.toString(), param)
                    )
                )
            }
        }

        override fun onReceiveValue(model: VideoChooserParams) {
            val fragmentActivity = activity
            // If the host is not a FragmentActivity, nothing opens and the page gets no answer.
            if (fragmentActivity is FragmentActivity) {
                videoChooserParams = model
                // The dialog is shown only when both sources are listed; a sourceType with neither
                // source opens nothing and sends no answer.
                if (model.sourceType.contains("camera") && model.sourceType.contains("album")) {
                    val dialog = ChooserDialogFragment(1)
                    dialog.clickListener = ChooserClickListener(this@ChooseVideoProtocol, fragmentActivity, dialog)
                    dialog.show(fragmentActivity.supportFragmentManager, "ChooserFragment")
                } else if (model.sourceType.contains("camera")) {
                    appCommandScriptListener.recordVideo(
                        fragmentActivity,
                        webView,
                        videoChooserParams,
                        ChooseVideoUriCallback(
                            this@ChooseVideoProtocol,
                            fragmentActivity
                        )
                    )
                } else if (model.sourceType.contains("album")) {
                    chooseFromAlbum(
                        this@ChooseVideoProtocol,
                        fragmentActivity,
                        webView
                    )
                }
            }
        }
    }

    override fun onResult(resultCode: Int, data: Intent?) {
        Logger.log("chooseVideo", "onActivityResult")
        // A cancelled or failed result still answers the page, with an empty tempFiles list.
        if (resultCode != Activity.RESULT_OK) {
            sendTempFiles(null)
            cameraUri = null
            excludedUri = null
            return
        }

        val uris = mutableListOf<Uri>()
        val maxCount: Int = videoChooserParams.getMaxCount()
        // A maxCount of zero or less means no cap; with the default countRange of [1, 1], only the
        // first path is kept, and later items are skipped without being added.
        data?.getStringArrayListExtra("video_chooser_result")?.forEach {
            if (maxCount > 0 && uris.size >= maxCount) {
                return@forEach
            }
            if (it.startsWith("content") || it.startsWith("file")) {
                uris.add(Uri.parse(it))
            } else {
                uris.add(Uri.fromFile(File(it)))
            }
        }

        // Clip data and the single data URI are read only when the string-list extra gave nothing.
        if (uris.isEmpty()) {
            val clipData: ClipData? = data?.clipData
            val clipCount = clipData?.itemCount ?: 0
            for (i in 0 until clipCount) {
                if (maxCount > 0 && uris.size >= maxCount) {
                    break
                }
                val item = clipData!!.getItemAt(i)
                val uri = item.uri
                if (uri == excludedUri) {
                    continue
                }
                uris.add(uri)
            }
            // 单视频
            val uri = data?.data
            // The contains check stops a URI that appears in both the clip data and data from
            // being added twice.
            if (uri != null && uri != excludedUri && !uris.contains(uri)) {
                uris.add(uri)
            }
        }

        // 相机拍摄
        if (uris.isEmpty()) {
            cameraUri?.let { uris.add(it) }
        }

        // Cleared before the webView check, so no stale URI carries over to the next request even
        // when no answer can be sent.
        cameraUri = null
        excludedUri = null

        // Without a web view there is nowhere to send the answer, so the result is dropped.
        val wv = webView ?: return

        wv.viewScope.launch(Dispatchers.IO) {
            val videos = uris.mapNotNullTo(ArrayList()) {
                var uriPath: String = if (it.scheme == "file") {
                    it.path ?: ""
                } else {
                    it.toString()
                }

                // Invalid videos and videos without a thumbnail are dropped silently, so tempFiles
                // can be shorter than the collected URIs.
                if (!Logger.isValidVideo(wv.context, uriPath)) {
                    return@mapNotNullTo null
                }

                // 获取视频缩略图
                val thumbPath = Logger.getThumbPath(wv, uriPath)
                Logger.log("chooseVideo", "videoThumbPath $thumbPath")
                if (thumbPath.isNullOrEmpty()) {
                    return@mapNotNullTo null
                }

                VideoInfo(
                    uriPath,
                    Logger.getFileSize(wv.context, uriPath),
                    thumbPath
                )
            }

            sendTempFiles(videos)
        }
    }

    override fun isNeedProcessInterval() = true

    override fun execute(): Boolean {
        // In basic mode the page gets 401001 and no parameters are requested; true is still
        // returned.
        if (CommonWebView.isBasicMode()) {
            evaluateJavascript(
                JsCallback(
                    handlerCode,
                    ResponseMeta(401001, "Disagree Privacy Policy")
                )
            )
            return true
        }
        requestParams1(ChooserParamsCallback())
        return true
    }

    /**
     * The response echoes the request parameters; a null list is sent as an empty array, so
     * tempFiles is always present.
     */
    fun sendTempFiles(videos: ArrayList<VideoInfo>?) {
        val response = ResponseMeta(params = videoChooserParams)
        evaluateJavascript(
            JsCallback(handlerCode, response, mapOf("tempFiles" to (videos ?: emptyList())))
        )
    }

    /**
     * Gson keeps these defaults for any field the JSON leaves out.
     */
    class VideoChooserParams() : UnProguard {
        @SerializedName("sourceType")
        internal var sourceType = arrayOf("album", "camera")

        @SerializedName("camera")
        var camera: String = "back"

        @SerializedName("maxDuration")
        var maxDuration: Float = 60F

        @SerializedName("countRange")
        internal var countRange: Array<Int> = arrayOf(1, 1)

        @SerializedName("extraBizData")
        var extraBizData: String = ""

        @SerializedName("minDuration")
        var minDuration: Float = 0F

        @SerializedName("sameSelected")
        var sameSelected: Boolean = false


        @SerializedName("showUploadTips")
        var showUploadTips = false

        @SerializedName("useSystemAlbum")
        var useSystemAlbum: Boolean = false

        /**
         * Copies the matching fields from a media request's parameters, so the same video flow can
         * serve it.
         */
        constructor(mediaChooserParams: ChooseMediaProtocol.MediaChooserParams) : this() {
            sourceType = mediaChooserParams.sourceType
            camera = mediaChooserParams.camera
            maxDuration = mediaChooserParams.maxDuration
            minDuration = mediaChooserParams.minDuration
            countRange = mediaChooserParams.countRange
            sameSelected = mediaChooserParams.sameSelected
            showUploadTips = mediaChooserParams.showUploadTips
            extraBizData = mediaChooserParams.extraBizData
            useSystemAlbum = mediaChooserParams.useSystemAlbum
        }

        /**
         * Any value other than "back" counts as the front camera.
         */
        fun getFrontCamera() = camera != "back"

        /**
         * countRange holds the minimum at index 0 and the maximum at index 1; an array with fewer
         * than two elements throws here.
         */
        fun getMaxCount() = countRange[1]

        fun getMinCount() = countRange[0]
    }
}

/**
 * Passes the stored parameters and a ChooseVideoResultCallback to the listener's chooseVideo, so
 * videoChooserParams must already be set.
 */
internal fun chooseFromAlbum(
    protocol: ChooseVideoProtocol,
    activity: FragmentActivity,
    webView: CommonWebView
) {
    protocol.appCommandScriptListener.apply {
        protocol.let {
            chooseVideo(
                activity,
                webView,
                it.videoChooserParams,
                ChooseVideoResultCallback(
                    it,
                    activity
                )
            )
        }
    }
}
