package com.renvozo.webview.listener

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.fragment.ConfirmDialogFragment
import com.renvozo.webview.mtscript.OpenAppConfirmCallback
import com.renvozo.webview.protocol.ChooseImageParams
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.UpdateApp
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.protocol.media.CaptureResultHandler
import com.renvozo.webview.protocol.media.ChooseMediaProtocol
import com.renvozo.webview.protocol.ui.WindowStyle
import com.renvozo.webview.protocol.video.ChooseVideoProtocol
import com.renvozo.webview.protocol.video.OpenVideoEditorInvoker
import com.renvozo.webview.utils.Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * What the host app supplies to the web page commands (WebViewDelegates.webViewProvider):
 * choosing and capturing media, app info, share channels, file names. The methods with a body
 * are the defaults (system picker and camera); the host overrides the rest.
 */
interface ChooserHandler {

    fun getParams(): HashMap<String, Any>?

    fun clearCache(context: Context)

    fun openAlbum(activity: FragmentActivity, view: CommonWebView, params: ChooseImageParams, callback: (Intent, List<Uri>) -> Unit) {
        val intent = createPickIntent(params.maxCount, "image/*") ?: return
        // No URIs exist yet; the caller launches the intent and gets the selection later.
        callback.invoke(intent, emptyList())
    }

    fun chooseVideo(activity: FragmentActivity, view: CommonWebView, params: ChooseVideoProtocol.VideoChooserParams, callback: (Intent, List<Uri>) -> Unit) {
        val intent = createPickIntent(params.getMaxCount(), "video/*") ?: return
        callback.invoke(intent, emptyList())
    }

    /** Capturing mixed media with the camera: not supported unless the host overrides it. */
    fun chooseMediaFromAlbum(activity: FragmentActivity, view: CommonWebView, params: ChooseMediaProtocol.MediaChooserParams, handler: (Intent?) -> Unit) {
        throw ProtocolException(403, "not support")
    }

    fun openCamera(activity: FragmentActivity, view: CommonWebView, params: ChooseImageParams, callback: (Intent, Uri) -> Unit) {
        val permissionCallback = CameraPermissionCallback(activity, this, params.frontCamera, false, callback)
        view.mtCommandScriptListener.requestPermissions(activity, view.getPermission(android.Manifest.permission.CAMERA), permissionCallback)
    }

    fun recordVideo(activity: FragmentActivity, view: CommonWebView, params: ChooseVideoProtocol.VideoChooserParams, callback: (Intent, String, Uri) -> Unit) {
        val permissionCallback = CameraPermissionCallback(activity, this, params.getFrontCamera(), true) { intent, uri ->
            callback.invoke(intent, uri.toString(), uri)
        }
        view.mtCommandScriptListener.requestPermissions(activity, view.getPermission(android.Manifest.permission.CAMERA), permissionCallback)
    }

    /** Picking images and videos from the album; the handler gets the picker intent. */
    fun captureMedia(activity: FragmentActivity, view: CommonWebView, params: ChooseMediaProtocol.MediaChooserParams, handler: CaptureResultHandler?) {
        val intent = createPickIntent(params.maxCount, "*/*")
        handler?.invoke(intent, null)
    }

    suspend fun fetchResponse(context: Context?, url: String?, flags: Int): ResponseMeta

    fun applyWindowStyle(activity: FragmentActivity, src: String, style: WindowStyle)

    /** Asks the user to confirm opening another app; the callback gets the answer. */
    fun openApp(activity: FragmentActivity, packageName: String, callback: OpenAppConfirmCallback) {
        // Waits until the activity is resumed, so the fragment transaction never runs after the
        // state is saved.
        activity.lifecycleScope.launchWhenResumed {
            ConfirmDialogFragment(packageName, callback).show(activity.supportFragmentManager, "CommonConfirmFragment")
        }
    }

    /** A relative path for a new image in the album: DCIM/<album>/IMG_<time><n>.<ext>. */
    fun getFileUrl(context: Context, fileName: String, authority: String): String =
        createMediaFilePath(context, authority, "IMG_", "jpg")

    /** A relative path for a new video in the album: DCIM/<album>/MT_<time><n>.<ext>. */
    fun resolveFilePath(context: Context, fileName: String, authority: String): String =
        createMediaFilePath(context, authority, "MT_", "mp4")

    val chosenFiles: List<String>

    fun scanMediaFile(context: Context, privacyType: String, success: Boolean)

    fun logMessage(packageName: String)

    fun isValidFile(context: Context, privacyType: String): Boolean

    /** The share channels the host supports. */
    fun getRequiredPermissions(): List<String>

    /** Shows the update dialog once resumed and reports success right away. */
    fun checkPermission(activity: FragmentActivity, callback: (Int, String?) -> Unit) {
        activity.lifecycleScope.launchWhenResumed {
            UpdateApp.UpdateDialog().show(activity.supportFragmentManager, "UpdateDialogFragment")
        }
        callback.invoke(0, "success")
    }

    fun transcodeVideo(activity: FragmentActivity, fileName: String?, width: Float, height: Float, keepOriginal: Boolean, block: OpenVideoEditorInvoker)

    fun getAuthority(): String

    /** The channels the share sheet offers when the page names none: every known channel. */
    fun getDefaultShareChannels(): List<String> =
        com.renvozo.webview.constants.ShareChannel.values().map { it.channel }

    fun canResolveIntent(intent: Intent): Boolean

    fun isCameraAvailable(context: Context): Boolean

    @SuppressLint("ClassVerificationFailure", "NewApi")
    fun isPhotoPickerAvailable(): Boolean

    /** The system photo picker when available, else ACTION_GET_CONTENT ("*&#47;*" = images and videos). */
    fun createPickIntent(limit: Int, mimeType: String): Intent? {
        if (isPhotoPickerAvailable()) {
            val intent = Intent(MediaStore.ACTION_PICK_IMAGES)
            // With no type set, the picker shows both images and videos.
            if (mimeType != "*/*") intent.type = mimeType
            // With one or fewer, no limit is set and the picker stays in single-select mode.
            if (limit > 1) intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, limit)
            return intent
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = mimeType
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1)
        if (mimeType == "*/*") {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        }
        return intent
    }

    /** The counter that keeps two files made in the same second apart. */
    object FileCounter {
        val counter = AtomicInteger(0)
    }
}

/**
 * DCIM/<album dir>/<prefix><time><n>.<ext>; an unknown MIME type takes the fallback extension.
 */
internal fun createMediaFilePath(context: Context, mimeType: String, prefix: String, fallbackExt: String): String {
    val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
    val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: fallbackExt
    return Environment.DIRECTORY_DCIM + File.separator + Logger.getAlbumDirName(context) + File.separator + prefix +
        sdf.format(Date()) + ChooserHandler.FileCounter.counter.getAndIncrement() + "." + extension
}
