/*
 * Serves a page's request to pick images and returns them as "tempFiles" entries of id, path and
 * size. execute reads the parameters, refuses in basic mode, then shows a camera/album chooser or
 * opens one source directly. onResult gathers the picked URIs, and on an IO coroutine either
 * downscales them or copies them into local media files before calling sendResult. requestData is
 * set inside execute's callback and is read by every later step, so it must be assigned before
 * onResult or sendResult runs.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.fragment.ActivityResultFragment
import com.renvozo.webview.fragment.ChooserDialogFragment
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.HashUtils
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UriUtils
import com.renvozo.webview.core.MediaFileStore
import app.storage.StreamUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Lets the page pick images from the camera and/or the album and returns them
 * to the page as "tempFiles" (id, path, size).
 */
class ChooseImageProtocol(activity: Activity, webView: CommonWebView?, uri: Uri?) :
    ProtocolScript(activity, webView, uri), ActivityResultFragment.ResultCallback {

    lateinit var requestData: ChooseImageParams
    /**
     * Read in onResult only when the returned intent yields no URIs, then cleared.
     */
    var pendingUri: Uri? = null
    /**
     * Without RESULT_OK the page still gets a callback, with an empty list. A null webView ends
     * the call before pendingUri is cleared.
     */
    override fun onResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            sendResult(null)
            pendingUri = null
            return
        }
        val view = webView ?: return

        val originalUris = ArrayList<Uri>()
        // A maxCount of zero or less means no limit.
        val limit = requestData.maxCount

        // Entries that start with content or file are parsed as URIs; any other entry is a
        // filesystem path, so "/sdcard/a.jpg" becomes a file URI.
        data?.getStringArrayListExtra("image_chooser_result")?.forEach { path ->
            if (limit <= 0 || originalUris.size < limit) {
                originalUris.add(if (path.startsWith("content") || path.startsWith("file")) Uri.parse(path) else Uri.fromFile(File(path)))
            }
        }
        // Clip data and the single data URI are consulted only when the string-list extra gave
        // nothing. The data URI is skipped if the clip already holds it.
        if (originalUris.isEmpty()) {
            val clip = data?.getClipData();
            val count = clip?.getItemCount() ?: 0
            for (i in 0 until count) {
                if (limit <= 0 || originalUris.size < limit) originalUris.add(clip!!.getItemAt(i).uri)
            }
            data?.data?.takeIf { it !in originalUris }?.let { originalUris.add(it) }
        }

        if (originalUris.isEmpty()) pendingUri?.let { originalUris.add(it) }
        pendingUri = null

        // Copying, decoding and Glide's blocking get() all run on the IO dispatcher, off the main
        // thread.
        view.viewScope.launch(Dispatchers.IO) {
            // Only sizeType "compressed" downscales; any other value copies the originals.
            val items = if ("compressed" == requestData.sizeType) compressCopy(originalUris) else rawCopy(originalUris)
            sendResult(items)
        }
    }

    /**
     * A null list is sent as an empty tempFiles array, and the request parameters are echoed in
     * the response meta.
     */
    fun sendResult(items: List<ImageItem>?) {
        val response = JsCallback(handlerCode, ResponseMeta(params = requestData),
            mapOf("tempFiles" to (items ?: emptyList())))

        evaluateJavascript(response)
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    override fun execute(): Boolean {
        // In basic mode the page receives error 401001 and no picker opens, yet the call still
        // reports itself handled.
        if (CommonWebView.isBasicMode()) {
            val response = JsCallback(handlerCode, ResponseMeta(401001, "Disagree Privacy Policy"))
            evaluateJavascript(response)
            return true
        }
        requestParams1(object : JsonParamCallback<ChooseImageParams>(ChooseImageParams::class.java) {
            override fun onReceiveValue(param: ChooseImageParams) {
                val activity = activity ?: return
                // If the activity is not a FragmentActivity, nothing is opened and the page gets
                // no callback.
                if (activity !is FragmentActivity) return
                requestData = param

                val view = webView ?: return
                // When both sources are requested, the user chooses through a dialog. When neither
                // is requested, nothing happens.
                if ("camera" in param.sourceType && "album" in param.sourceType) {
                    val dialog = ChooserDialogFragment()
                    dialog.clickListener = CameraGalleryCancelClickListener(this@ChooseImageProtocol, activity, view, dialog)
                    dialog.show(activity.getSupportFragmentManager(), "ChooserFragment")
                } else if ("camera" in param.sourceType) {
                    openCamera(activity, view)
                } else if ("album" in param.sourceType) {
                    openAlbum(activity, view)
                }
            }
        })
        return true
    }

    fun openAlbum(activity: FragmentActivity, view: CommonWebView) {
        appCommandScriptListener.openAlbum(activity, view, requestData, ChooseImageResultCallback(this, activity))
    }

    fun openCamera(activity: FragmentActivity, webView: CommonWebView) {
        mCommandScriptListener.openCamera(activity, webView, requestData, ChooseImageUriCallback(this, activity))
    }

    /**
     * Each image that compressImage cannot downscale falls back to a plain copy. Images that fail
     * both are dropped, so the list can be shorter than the input.
     */
    private fun compressCopy(originalUris: ArrayList<Uri>): List<ImageItem>? {
        val view = webView ?: return emptyList()
        val resolver = view.context.contentResolver
        val result = ArrayList<ImageItem>()
        val metrics = view.screenDisplayMetrics
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels

        originalUris.forEach { uri ->
            val compressed = compressImage(resolver, uri, screenWidth, screenHeight)
                ?: copyToLocal(resolver, uri)
            compressed?.let { result.add(it) }
        }
        return result
    }

    private fun compressImage(resolver: ContentResolver, uri: Uri, screenWidth: Int, screenHeight: Int): ImageItem? {
        val webView = webView ?: return null
        var rawExtension = extensionOf(resolver, uri)
        val format: Bitmap.CompressFormat
        val extension: String
        // WebP is re-encoded as PNG, everything else but PNG as JPEG
        when (rawExtension) {
            "png" -> { format = Bitmap.CompressFormat.PNG; extension = "png" }
            "webp" -> { format = Bitmap.CompressFormat.PNG; extension = "png" }
            else -> { format = Bitmap.CompressFormat.JPEG; extension = "jpg" }
        }

        // The name comes from the URI hash plus the WebView's hash code. An existing file with
        // that name is returned as is, without re-encoding.
        val md = HashUtils.hash(uri.toString()) ?: return null
        val targetName = "${md}_compress${webView.hashCode()}.$extension"
        val targetPath = MediaFileStore.createMediaFile(webView, targetName)
        if (File(targetPath).exists()) return ImageItem(md, targetPath, File(targetPath).length())

        try {
            val options = BitmapFactory.Options()
            // A bounds-only decode reads the dimensions without loading pixels. If decoding fails,
            // outWidth is -1, the ratio falls below 1, and the image is copied raw.
            options.inJustDecodeBounds = true
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            // For a 4000x3000 image on a 1080x2340 screen, ratioW is 3.70 and ratioH is 1.28. The
            // image is divided by the smaller ratio, giving about 3120x2340, so one side matches
            // the screen and the other stays larger.
            val ratioW = (options.outWidth.toFloat()) / screenWidth
            val ratioH = (options.outHeight.toFloat()) / screenHeight
            // Images smaller than the screen in either dimension are copied unchanged
            if (ratioW < 1 || ratioH < 1) return null
            // Scale down so that the shorter side fits the screen, keeping the aspect ratio
            val targetW: Int
            val targetH: Int
            if (ratioW > ratioH) {
                targetW = (options.outWidth / ratioH).toInt()
                targetH = screenHeight
            } else {
                targetW = screenWidth
                targetH = (options.outHeight / ratioW).toInt()
            }
            // get() blocks until Glide finishes decoding, which is why this runs on the IO
            // coroutine.
            Glide.with(webView)
                .asBitmap()
                .fitCenter()
                .load(uri)
                .submit(targetW, targetH)
                .get()?.let { bmp ->
                    val os = FileOutputStream(targetPath)
                    // Quality 100 applies to JPEG output. If compress returns false, the partly
                    // written file is deleted and null falls back to a copy.
                    val flag = bmp.compress(format, 100, os)
                    StreamUtils.closeQuietly(os)
                    if (flag) return ImageItem(md, targetPath, File(targetPath).length())
                    else File(targetPath).delete()
                }
        } catch (e: Exception) {
            // Exceptions are logged and yield null, which compressCopy treats as "copy instead".
            Logger.e("chooseImage", e.toString(), e)
        }
        return null
    }


    /**
     * Every URI is copied unchanged; URIs whose copy fails are left out of the result.
     */
    private fun rawCopy(originalUris: ArrayList<Uri>): List<ImageItem>? {
        val view = webView ?: return emptyList()
        val resolver = view.getContext().getContentResolver()
        val result = ArrayList<ImageItem>()

        for (uri in originalUris) {
            val item = copyToLocal(resolver, uri)
            item?.let { result.add(it) }
        }

        return result
    }

    /**
     * If the URI resolves to an existing path that Logger.isValidPath accepts, that path is
     * returned with no copy. Otherwise the content is copied into a media file named by the URI
     * hash and the WebView's hash code.
     */
    fun copyToLocal(resolver: ContentResolver, uri: Uri): ImageItem? {
        val activity = activity ?: return null
        val md = HashUtils.hash(uri.toString()) ?: return null
        UriUtils.getPathFromUri(activity, uri)?.let { path ->
            if (File(path).exists() && Logger.isValidPath(path)) return ImageItem(md, path, File(path).length())
        }

        val extension = extensionOf(resolver, uri)
        val webView = webView
        val targetName = "$md${webView?.hashCode()}.$extension"
        val targetPath = MediaFileStore.createMediaFile(webView, targetName)
        // A file left by an earlier copy of the same URI in the same WebView is reused.
        if (File(targetPath).exists()) return ImageItem(md, targetPath, File(targetPath).length())
        try {
            // On a failed copy, the target file is deleted and null is returned.
            val success = StreamUtils.copyStreamSafely(resolver.openInputStream(uri), FileOutputStream(targetPath))
            return if (success) ImageItem(md, targetPath, File(targetPath).length())
            else File(targetPath).delete().let { null }
        } catch (e: Exception) {
            Logger.e("chooseImage", e.toString(), e)
        }
        return null
    }

    /**
     * Serialized to the page as id, path and size. The id is the hash of the source URI string, so
     * the same URI always gets the same id.
     */
    data class ImageItem(
        @SerializedName("id") private val id: String,
        @SerializedName("path") private val path: String,
        @SerializedName("size") private val size: Long
    )

    companion object {
        fun extensionOf(resolver: ContentResolver, uri: Uri): String {
            // For file URIs the extension comes from the path itself and can be empty when the
            // name has none.
            if (ContentResolver.SCHEME_FILE == uri.scheme) return File(uri.path!!).extension
            val mt = resolver.getType(uri)
            var ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mt)
            // When MimeTypeMap knows no extension, the MIME subtype is used if it has at least two
            // characters, so "image/abc" gives "abc" and "image/x" gives the "jpg" fallback.
            if (ext == null && mt != null && mt.isNotEmpty()) {
                val index = mt.indexOf("/")
                if (index > 0 && index < mt.length - 2) {
                    ext = mt.substring(index + 1)
                }
            }
            return ext ?: "jpg"
        }
    }
}
