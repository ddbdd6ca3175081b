/*
 * Serves web-page commands for picking, capturing and saving media, mostly through default
 * implementations that implementers can override. Album, video and mixed-media choosers all go
 * through createPickIntent and hand the built intent to a caller-supplied block, which does the
 * launching. Camera and video capture do not build intents themselves: they wrap the block in a
 * permission callback and send a permission request through the web view's own listener. Dialogs
 * wait until the activity is resumed before they are shown. Save paths for captured files come
 * from two DCIM-relative builders that share one counter.
 */
package com.renvozo.webview.listener

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.compose.foundation.layout.P_2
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

interface MTAppCommandScriptListener {

    fun getParams(): HashMap<String, Any?>

    fun clearCache(context: Context)

    /**
     * Builds an image-only pick intent limited by maxCount and passes it to block with a null URI
     * list, so launching the picker is left to block.
     */
    fun openAlbum(
        activity: FragmentActivity,
        webView: CommonWebView,
        imageParams: ChooseImageParams,
        block: (Intent, List<Uri?>?) -> Unit
    ) {
        val intent = createPickIntent(imageParams.maxCount, "image/*")
        block.invoke(intent, null)
    }

    fun chooseVideo(
        activity: FragmentActivity,
        webView: CommonWebView,
        chooseVideoParams: ChooseVideoProtocol.VideoChooserParams,
        block: (Intent, List<Uri?>?) -> Unit
    ) {
        val intent = createPickIntent(chooseVideoParams.maxCount, "video/*")
        block.invoke(intent, null)
    }

    // Not supported unless an implementation overrides it.
    fun chooseMediaFromAlbum(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        mediaChooserParams: ChooseMediaProtocol.MediaChooserParams,
        block: P_2
    ) {
        throw ProtocolException(403, "not support")
    }

    /**
     * The camera is not opened here. CameraPermissionCallback receives block, and what happens
     * once permission is decided is up to that callback.
     */
    fun openCamera(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        chooseImageParams: ChooseImageParams,
        block: (Intent, Uri?) -> Unit
    ) {
        val permissionCallback = CameraPermissionCallback(activity, commonWebView, chooseImageParams, block)
        val permissions = if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) commonWebView.getPermission(Manifest.permission.CAMERA) else commonWebView.getPermission(
            Manifest.permission.CAMERA
        )
        // The request goes through the web view's mtCommandScriptListener rather than this
        // instance, so the listener installed on that web view handles it.
        commonWebView.mtCommandScriptListener.requestPermissions(activity, permissions, permissionCallback)
    }

    fun recordVideo(
        activity: FragmentActivity,
        webView: CommonWebView,
        chooseVideoParams: ChooseVideoProtocol.VideoChooserParams,
        block: (Intent, String, Uri?) -> Unit
    ) {
        val permissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            webView.getPermission(Manifest.permission.CAMERA)
        } else {
            webView.getPermission(Manifest.permission.CAMERA)
        }
        // Follows the same permission-first flow as openCamera, with VideoPermissionCallback
        // holding the block that later receives an intent, a string and a URI.
        val permissionCallback = VideoPermissionCallback(activity, webView, chooseVideoParams, block)
        webView.mtCommandScriptListener.requestPermissions(activity, permissions, permissionCallback)
    }

    fun captureMedia(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        mediaChooserParams: ChooseMediaProtocol.MediaChooserParams,
        block: CaptureResultHandler
    ) {
        val intent = createPickIntent(mediaChooserParams.maxCount, null)
        block.invoke(intent, null)
    }

    suspend fun fetchResponse(context: Context, url: String, timeoutSecond: Int): ResponseMeta

    fun applyWindowStyle(activity: FragmentActivity, pageUrl: String, windowStyle: WindowStyle)

    fun showOpenAppConfirmDialog(context: FragmentActivity, tips: String, block: OpenAppConfirmCallback) {
        // launchWhenResumed suspends the block while the activity is below RESUMED, so the
        // fragment is only shown to a resumed activity. The user's choice is reported through
        // block, which is handed to the dialog.
        context.lifecycleScope.launchWhenResumed {
            val dialogFragment = ConfirmDialogFragment(tips, block)
            dialogFragment.show(context.supportFragmentManager, "CommonConfirmFragment")
        }
    }

    fun getFileUrl(context: Context, authority: String, filePath: String): String

    fun getChosenFiles(): List<String>

    fun scanMediaFile(context: Context, path: String, isVideo: Boolean)

    fun logMessage(message: String)

    fun resolveFilePath(context: Context, userPath: String, authority: String): String?

    fun isValidFile(context: Context, filePath: String): Boolean

    fun getRequiredPermissions(): List<String>

    // Shows the update dialog once resumed and reports success right away.
    fun updateApp(activity: FragmentActivity, block: (Int, String) -> Unit) {
        activity.lifecycleScope.launchWhenResumed {
            val updateDialogFragment = UpdateApp.UpdateDialog()
            updateDialogFragment.show(activity.supportFragmentManager, "UpdateDialogFragment")
        }
        // Code 0 and "success" are sent no matter what the user later does in the dialog.
        block.invoke(0, "success")
    }

    fun transcodeVideo(
        activity: FragmentActivity,
        videoPath: String,
        start: Float,
        end: Float,
        isSave: Boolean,
        callback: OpenVideoEditorInvoker?
    )

    fun getAuthority(): String?

    fun canResolveIntent(intent: Intent): Boolean

    fun isCameraAvailable(context: Context): Boolean

    /**
     * Its result picks the branch in createPickIntent: true selects ACTION_PICK_IMAGES, and false
     * selects ACTION_GET_CONTENT.
     */
    @SuppressLint("ClassVerificationFailure", "NewApi")
    fun isPhotoPickerAvailable(): Boolean

    // Uses the system photo picker when available, otherwise falls back to ACTION_GET_CONTENT.
    fun createPickIntent(maxCount: Int, mimeType: String?): Intent {
        if (isPhotoPickerAvailable()) {
            val intent =  Intent(MediaStore.ACTION_PICK_IMAGES)
            intent.type = mimeType
            // The maximum extra is only added above one. For example, maxCount 9 allows up to nine
            // items, while maxCount 1 leaves it out and gives single selection.
            if (maxCount > 1)
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxCount)
            return intent
        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = mimeType
            // ACTION_GET_CONTENT has no count limit, so maxCount only turns multi-select on or off
            // here. For example, maxCount 9 enables multiple selection, but the intent does not
            // cap it at nine.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
            // The type is null only when mimeType was null.
            if (intent.type == null) {
                intent.setType("*/*")
                val mimetypes = arrayOf("image/*", "video/*")
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes)
            }
            return intent
        }
    }

    /**
     * Returns a path relative to the storage root, shaped as DCIM/<album
     * dir>/MT_<yyyy_MM_dd_HH_mm_ss><counter>.<ext>. For example, "video/mp4" gives extension
     * "mp4".
     */
    fun createVideoFilePath(context: Context, mimeType: String): String {
        val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
        var extension: String? = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(mimeType)
        // MimeTypeMap returns null for a MIME type it does not know, so unknown video types are
        // saved with "mp4".
        if (extension == null) {
            extension = "mp4"
        }
        // The timestamp only goes down to seconds, so the counter value appended after it keeps
        // two files made in the same second apart, for example ..._ss7 and ..._ss8.
        // createImageFilePath uses the same counter.
        return Environment.DIRECTORY_DCIM + File.separator + Logger.getAlbumDirName(context) + File.separator + "MT_" + sdf.format(
            Date()
        ) + ComposeRenderer.fileCounter.getAndIncrement() + "." + extension
    }

    /**
     * Uses the same layout as createVideoFilePath, but with the "IMG_" prefix and "jpg" as the
     * extension when the MIME type is unknown.
     */
    fun createImageFilePath(context: Context, mimeType: String): String {
        val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
        var extension: String? = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        if (extension == null)
            extension = "jpg"
        return Environment.DIRECTORY_DCIM + File.separator + Logger.getAlbumDirName(context) + File.separator + "IMG_" + sdf.format(
            Date()
        ) + ComposeRenderer.fileCounter.getAndIncrement() + "." + extension
    }

}
