package com.renvozo.webview.listener

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.fragment.RequestPermissionDialogFragment
import com.renvozo.webview.fragment.WebViewPermissionBean
import com.renvozo.webview.utils.Logger
import java.io.File

/**
 * Once the camera permission is granted, builds the capture intent (photo or video) that writes to
 * a new file in the cache, shared through the host's FileProvider authority, and hands it with the
 * file's URI to the callback. A denial answers nothing.
 */
class CameraPermissionCallback(
    private val activity: FragmentActivity,
    private val handler: ChooserHandler,
    private val frontCamera: Boolean,
    private val video: Boolean,
    private val callback: (Intent, Uri) -> Unit
) : RequestPermissionDialogFragment.PermissionResultCallback {

    override fun onRequestPermissionsResult(permissions: List<WebViewPermissionBean>, results: IntArray) {
        if (results.isEmpty() || results.any { it != PackageManager.PERMISSION_GRANTED }) {
            Logger.log("CommonWebView", "camera permission denied")
            return
        }
        val dir = File(activity.cacheDir, "webview_camera").apply { mkdirs() }
        val file = File(dir, (if (video) "VID_" else "IMG_") + System.currentTimeMillis() + if (video) ".mp4" else ".jpg")
        val uri = FileProvider.getUriForFile(activity, handler.getAuthority(), file)
        val intent = Intent(if (video) MediaStore.ACTION_VIDEO_CAPTURE else MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (frontCamera) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
        }
        callback.invoke(intent, uri)
    }
}
