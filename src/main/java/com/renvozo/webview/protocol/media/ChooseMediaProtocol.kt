/*
 * Handles a web page's request to pick images or videos from the camera or the album and returns
 * copies of the picked files to the page. execute asks for the JSON params; ParamsReceiver stores
 * them in chooserParams and opens a chooser dialog, a camera flow or an album flow through
 * appCommandScriptListener. Results come back to onResult, which on an IO coroutine turns each
 * returned uri into a cached file through appendMediaResult and cacheUriToFile. The page then gets
 * a tempFiles list through evaluateJavascript. chooserParams must be set before onResult runs,
 * because it supplies the count limit and is echoed back in every response.
 */
package com.renvozo.webview.protocol.media

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.MediaFileStore
import com.renvozo.webview.fragment.ActivityResultFragment
import com.renvozo.webview.fragment.ChooserDialogFragment
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.ChooseImageParams
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.protocol.video.ChooseVideoProtocol
import com.renvozo.webview.utils.GsonUtils
import com.renvozo.webview.utils.HashUtils
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UnProguard
import com.renvozo.webview.utils.UriUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements ActivityResultFragment.ResultCallback so that activities launched through
 * ActivityResultFragment report back to onResult.
 */
class ChooseMediaProtocol(activity: Activity, view: CommonWebView, uri: Uri) : ProtocolScript(activity, view, uri), ActivityResultFragment.ResultCallback {
    /**
     * Set in ParamsReceiver.onReceiveValue before any chooser opens. onResult echoes it in
     * ResponseMeta and reads maxCount from it, using 1 when it is null.
     */
    var chooserParams: ChooseMediaProtocol.MediaChooserParams? = null
    @JvmField
    var cameraUri: Uri? = null
    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    override fun onResult(resultCode: Int, intent: Intent?) {
        // 取消时清空 cameraUri，然后回调空结果
        if (resultCode != Activity.RESULT_OK) {
            cameraUri = null
            val cb = JsCallback(
                handlerCode,
                ResponseMeta(params = chooserParams),
                mapOf("tempFiles" to emptyList<MediaChooserResult>()),
            )
            evaluateJavascript(cb)
            return
        }

        // If the WebView is gone, no callback is sent at all.
        val view = webView ?: return
        val maxCount = chooserParams?.maxCount ?: 1
        // Runs on Dispatchers.IO because cacheUriToFile may copy whole media streams to disk.
        view.viewScope.launch(Dispatchers.IO) {
            val context = this@ChooseMediaProtocol.activity ?: return@launch

            val paths = ArrayList<MediaChooserResult>()
            val cr = context.contentResolver
            // Sources are tried in a fixed order, and the first non-empty one wins: parcelled
            // results, then image strings, then video strings, then clipData and data. Parcelled
            // results are added whole, without the maxCount cap that appendMediaResult applies.
            if (intent != null) {
                val result = intent.getParcelableArrayListExtra<MediaChooserResult>("media_chooser_result")
                val images = intent.getStringArrayListExtra("image_chooser_result")
                val videos = intent.getStringArrayListExtra("video_chooser_result")
                if (result != null && result.isNotEmpty()) {
                    paths.addAll(result)
                } else if (images != null && images.isNotEmpty()) {
                    for (image in images) {
                        val imageUri = if (image.startsWith("content") || image.startsWith("file")) {
                            Uri.parse(image)
                        } else {
                            Uri.fromFile(File(image))
                        }
                        appendMediaResult(this@ChooseMediaProtocol, cr, imageUri, maxCount, paths)
                    }
                } else if (videos != null && videos.isNotEmpty()) {
                    for (video in videos) {
                        val videoUri = if (video.startsWith("content") || video.startsWith("file")) {
                            Uri.parse(video)
                        } else {
                            Uri.fromFile(File(video))
                        }
                        appendMediaResult(this@ChooseMediaProtocol, cr, videoUri, maxCount, paths)
                    }
                } else {
                    // clipData carries multi-selection picks. intent.data is read only when
                    // clipData added nothing, so a single pick is not counted twice.
                    val clipData = intent.clipData
                    if (clipData != null) {
                        val itemCount = clipData.itemCount
                        for (i in 0 until itemCount) {
                            val item = clipData.getItemAt(i)
                            appendMediaResult(this@ChooseMediaProtocol, cr, item.uri, maxCount, paths)
                        }
                    }
                    if (paths.isEmpty()) {
                        val data = intent.data
                        if (data != null) {
                            appendMediaResult(this@ChooseMediaProtocol, cr, data, maxCount, paths)
                        }
                    }
                }
            }
            // 检查是否由相机模块返回
            if (paths.isEmpty()) {
                // This fallback also runs when the intent is null, which covers camera flows that
                // return no data.
                val uri = cameraUri
                if (uri != null) {
                    appendMediaResult(this@ChooseMediaProtocol, cr, uri, maxCount, paths)
                }
            }
            cameraUri = null

            val cb = JsCallback(
                handlerCode,
                ResponseMeta(params = chooserParams),
                mapOf("tempFiles" to paths)
            )
            evaluateJavascript(cb)
        }
    }

    override fun execute(): Boolean {
        // The rest of the work continues in ParamsReceiver once the page's parameters arrive.
        requestParams1(ParamsReceiver())
        return true
    }

    /**
     * Parses the page's parameters and decides which chooser to open.
     */
    private inner class ParamsReceiver : ProtocolScript.JsonParamCallback<MediaChooserParams>(
        MediaChooserParams::class.java,
    ) {
        override fun onReceiveValue(model: MediaChooserParams) {
            val ctx = activity ?: return
            val view = webView ?: return
            // Without a FragmentActivity no dialog or fragment can be shown, so the request ends
            // here and no callback is sent.
            if (ctx !is FragmentActivity) return

            chooserParams = model

            // 同时支持相机和相册时，弹出选择对话框
            if (model.sourceType.contains(MediaChooserParams.SOURCE_CAMERA) && model.sourceType.contains(MediaChooserParams.SOURCE_ALBUM)) {
                // 2: 图片和视频, 0: 仅图片, 1: 仅视频
                val mediaType = if (model.mediaType.contains("image") && model.mediaType.contains("video")) {
                    2
                } else if (model.mediaType.contains("image")) {
                    0
                } else {
                    1
                }
                val chooser = ChooserDialogFragment(mediaType)
                chooser.clickListener = MediaChooserClickListener(
                    this@ChooseMediaProtocol,
                    ctx,
                    view,
                    model,
                    chooser
                )
                chooser.show(ctx.supportFragmentManager, "ChooserFragment")
            } else if (model.sourceType.contains(MediaChooserParams.SOURCE_CAMERA)) {
                openCameraChooser(ctx, view, model)
            } else if (model.sourceType.contains(MediaChooserParams.SOURCE_ALBUM)) {
                openAlbumChooser(ctx, view, model)
            }
        }

        /**
         * When parsing throws, the page gets code 400, the raw params string and the exception
         * text.
         */
        override fun notify(params: String?) {
            try {
                val model = GsonUtils.getGson().fromJson(params, MediaChooserParams::class.java)
                onReceiveValue(model)
            } catch (e: Exception) {
                val resp = ResponseMeta(params = params, code = 400, message = e.toString())
                evaluateJavascript(JsCallback(handlerCode, resp))
            }
        }
    }

    /**
     * Chooses the capture call from mediaType. A ProtocolException keeps its own code, and any
     * other exception is reported as 500.
     */
    fun openCameraChooser(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        mediaChooserParams: MediaChooserParams
    ) {
        try {
            // The check needs exactly one entry, so ["image","image"] goes to the last branch.
            if (mediaChooserParams.mediaType.size == 1 && mediaChooserParams.mediaType[0] == "image") {
                val imageParams = ChooseImageParams(mediaChooserParams)
                appCommandScriptListener.openCamera(
                    activity,
                    commonWebView,
                    imageParams,
                    CameraResultHandler(this, activity)
                )
            } else if (mediaChooserParams.mediaType.size == 1 && mediaChooserParams.mediaType[0] == "video") {
                val videoParams = ChooseVideoProtocol.VideoChooserParams(mediaChooserParams)
                appCommandScriptListener.recordVideo(
                    activity,
                    commonWebView,
                    videoParams,
                    GalleryResultHandler(this, activity)
                )
            } else {
                appCommandScriptListener.chooseMediaFromAlbum(
                    activity,
                    commonWebView,
                    mediaChooserParams
                ) { intent: Intent? ->
                    onResult(if (intent != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, intent)
                }
            }
        } catch (e: ProtocolException) {
            evaluateJavascript(JsCallback(handlerCode, ResponseMeta(params = mediaChooserParams, code = e.code, message = e.message)))
        } catch (e: Exception) {
            evaluateJavascript(JsCallback(handlerCode, ResponseMeta(params = mediaChooserParams, code = 500, message = e.message)))
        }
    }

    /**
     * For a single image or video type, the listener returns an Intent that ActivityResultFragment
     * launches, with this protocol as the callback. Its result then arrives at onResult. Errors
     * are mapped the same way as in openCameraChooser.
     */
    fun openAlbumChooser(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        mediaChooserParams: MediaChooserParams
    ) {
        try {
            if (mediaChooserParams.mediaType.size == 1 && mediaChooserParams.mediaType[0] == "image") {
                val imageParams = ChooseImageParams(mediaChooserParams)
                appCommandScriptListener.openAlbum(
                    activity,
                    commonWebView,
                    imageParams
                ) { intent: Intent, _ ->
                    ActivityResultFragment(intent, this).showFragment(activity)
                }
            } else if (mediaChooserParams.mediaType.size == 1 && mediaChooserParams.mediaType[0] == "video") {
                val videoParams = ChooseVideoProtocol.VideoChooserParams(mediaChooserParams)
                appCommandScriptListener.chooseVideo(
                    activity,
                    commonWebView,
                    videoParams
                ) { intent: Intent, _ ->
                    ActivityResultFragment(intent, this).showFragment(activity)
                }
            } else {
                appCommandScriptListener.captureMedia(
                    activity,
                    commonWebView,
                    mediaChooserParams,
                    CaptureResultHandler(this, activity)
                )
            }
        } catch (e: ProtocolException) {
            evaluateJavascript(JsCallback(handlerCode, ResponseMeta(params = mediaChooserParams, code = e.code, message = e.message)))
        } catch (e: Exception) {
            evaluateJavascript(JsCallback(handlerCode, ResponseMeta(params = mediaChooserParams, code = 500, message = e.message)))
        }
    }

    /**
     * Returns a readable local path for the uri, or null. A path resolved by UriUtils is returned
     * directly, with no copy, when the file exists and Logger.isValidPath accepts it. Otherwise
     * the content is copied into a file from MediaFileStore. The method returns null when the
     * activity is gone, the hash is null or the copy fails.
     */
    fun cacheUriToFile(rs: ContentResolver, uri: Uri, defaultExt: String): String? {
        val ctx = activity ?: return null
        val hash = HashUtils.hash(uri.toString()) ?: return null

        val cachedPk5File = UriUtils.getPathFromUri(ctx, uri)
        if (cachedPk5File != null && File(cachedPk5File).exists() && Logger.isValidPath(cachedPk5File)) {
            return cachedPk5File
        }

        val ext = getFileExtension(rs, uri, defaultExt)
        // The name is made of the uri hash, the WebView hashCode and the extension. With hash
        // ab12, hashCode 123 and jpg, the name is ab12123.jpg, so the same uri in the same WebView
        // reuses one file. A null webView puts the text null into the name.
        val fileName = "$hash${webView?.hashCode()}.$ext"
        val path = MediaFileStore.createMediaFile(webView, fileName)
        // 如果已经存在
        val exists = File(path).exists()
        try {
            // The copy runs only when the file does not exist yet. FileOutputStream creates or truncates
            // the file before the copy starts.
            if (exists || copyToFile(rs, uri, path)) {
                return path
            } else {
                // Removes whatever the failed copy left behind, so a later call does not find it
                // and return it as if it were complete.
                File(path).delete()
                return null
            }
        } catch (e: Exception) {
            Logger.e("chooseVideo", e.toString(), e)
            return null
        }
    }

    /** Copies the content of the uri to the file; false when it can't be read or written. */
    private fun copyToFile(rs: ContentResolver, uri: Uri, path: String): Boolean =
        try {
            // When openInputStream returns null, use is skipped and the result is false. In that
            // case no output file is created.
            rs.openInputStream(uri)?.use { input -> FileOutputStream(path).use { input.copyTo(it) } } != null
        } catch (e: Exception) {
            false
        }

    /**
     * Filled by Gson. Every field has an initializer, which gives the class a no-arg constructor,
     * so keys missing from the JSON keep these defaults.
     */
    class MediaChooserParams : UnProguard {
        @SerializedName("sourceType")
        internal var sourceType: Array<String> = arrayOf(SOURCE_ALBUM, SOURCE_CAMERA)

        /**
         * Read as [min, max]: minCount reads index 0 and maxCount reads index 1. A shorter array
         * makes those getters throw.
         */
        @SerializedName("countRange")
        internal var countRange: Array<Int> = arrayOf<Int>(1, 1)
        internal var mediaType: Array<String> = arrayOf("image", "video")

        @SerializedName("maxDuration")
        var maxDuration: Float = 60f

        @SerializedName("minDuration")
        var minDuration: Float = 0f

        @SerializedName("sameSelected")
        var sameSelected: Boolean = false

        @SerializedName("camera")
        internal var camera: String = "back"
        /**
         * Any value other than "back", for example "front", selects the front camera.
         */
        val frontCamera: Boolean
            get() {
                return camera != "back"
            }

        @SerializedName("extraBizData")
        var extraBizData = ""

        @SerializedName("useSystemAlbum")
        var useSystemAlbum: Boolean = false

        @SerializedName("showUploadTips")
        var showUploadTips: Boolean = false

        val maxCount: Int
            get() = countRange[1]
        val minCount: Int
            get() = countRange[0]

        companion object {

            const val SOURCE_CAMERA = "camera"

            const val SOURCE_ALBUM = "album"

        }
    }

    /**
     * Parcelable so it can travel in the media_chooser_result extra. It is also serialized to the
     * page as one tempFiles entry.
     */
    class MediaChooserResult @JvmOverloads constructor(
        @SerializedName("tempFilePath")
        private var tempFilePath: String?,
        @SerializedName("fileType")
        private var fileType: String?,
        @SerializedName("url")
        private var url: String? = null
    ) : Parcelable {

        /**
         * fileId and fileSize are computed from tempFilePath when the object is built and are not
         * parcelled. createFromParcel recomputes them, so fileSize is the file's length at that
         * moment, and File.length gives 0 for a missing file.
         */
        @SerializedName("id")
        private val fileId: String? = tempFilePath?.let { HashUtils.hash(it) }

        @SerializedName("size")
        private val fileSize: Long? = tempFilePath?.let { File(it).length() }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must match the read order in createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(tempFilePath)
            dest.writeString(fileType)
            dest.writeString(url)
        }

        companion object CREATOR : Parcelable.Creator<MediaChooserResult> {
            override fun createFromParcel(parcel: Parcel): MediaChooserResult {
                val tempFilePath = parcel.readString()
                val fileType = parcel.readString()
                val url = parcel.readString()
                return MediaChooserResult(tempFilePath, fileType, url)
            }

            override fun newArray(size: Int): Array<MediaChooserResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {

        /**
         * Returns an extension without the dot. For file URIs it comes from the path, and
         * defaultExt is not used. For other URIs it comes from the resolver's MIME type.
         */
        fun getFileExtension(cr: ContentResolver, uri: Uri, defaultExt: String): String {
            if ("file" == uri.scheme) {
                // File.extension returns an empty string when the name has no dot.
                val path = uri.path!!
                return File(path).extension
            } else {
                val mimeType = cr.getType(uri)
                var ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                if (ext == null && mimeType != null && mimeType.isNotEmpty()) {
                    val index = mimeType.indexOf("/")
                    // This fallback applies only when MimeTypeMap has no entry and at least two
                    // characters follow the slash. For x/ab, index 1 is less than 4-2, so the
                    // result is ab. For x/a, 1 is not less than 1, so defaultExt is used.
                    if (index > 0 && index < mimeType.length - 2) {
                        ext = mimeType.substring(index + 1)
                    }
                }

                // 如果 ext 为 null，则用默认值
                return ext ?: defaultExt
            }
        }


        /**
         * Adds one cached file for the uri unless paths already holds maxCount entries. File URIs
         * get their MIME type from their extension, and other URIs from the resolver. Only image/
         * and video/ types are kept; anything else is dropped without a callback error. jpg and
         * mp4 are the extensions used when none can be found.
         */
        fun appendMediaResult(protocol: ChooseMediaProtocol, cr: ContentResolver, uri: Uri, maxCount: Int, paths: ArrayList<MediaChooserResult>) {
            if (paths.size >= maxCount) {
                return
            }

            var mimeType : String ?
            if ("file" == uri.scheme) {
                val extension = getFileExtension(cr, uri, "")
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            } else {
                mimeType = cr.getType(uri)
            }
            if (mimeType != null && mimeType.startsWith("image/")) {
                val path = protocol.cacheUriToFile(cr, uri, "jpg")
                // Only a path that exists and is non-empty is reported.
                if (path != null && File(path).exists() && File(path).length() > 0) {
                    paths.add(MediaChooserResult(path, "image"))
                }
            } else if (mimeType != null && mimeType.startsWith("video/")) {
                val path = protocol.cacheUriToFile(cr, uri, "mp4")
                if (path != null && File(path).exists() && File(path).length() > 0) {
                    paths.add(MediaChooserResult(path, "video"))
                }
            }
        }

    }

}
