/*
 * Handles the storage permission result for pending video saves. When the first result is granted,
 * it clears the saving flag on the shared SaveMediaState, passes the result to every queued video
 * item and empties the queue. Otherwise it shows a WRITE_EXTERNAL_STORAGE permission dialog that
 * carries the same permissions and results to a SaveVideoFlushInvoker.
 */
package com.renvozo.webview.protocol.video

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.core.SaveMediaState
import com.renvozo.webview.fragment.PermissionDialogFragment
import com.renvozo.webview.fragment.RequestPermissionDialogFragment
import com.renvozo.webview.fragment.WebViewPermissionBean

class SaveVideoPermissionCallback(val protocol: SaveMediaState,
                                  val activity: FragmentActivity) :
        RequestPermissionDialogFragment.PermissionResultCallback {

    override fun onRequestPermissionsResult(permissions: List<WebViewPermissionBean>, grantResults: IntArray) {
        val videoItems = protocol.videoItems
        // Only the first result is checked, and an empty array is treated as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PERMISSION_GRANTED) {
            protocol.isSaving = false
            for (videoItem in videoItems) {
                videoItem!!.onPermissionResult(permissions, grantResults)
            }
            videoItems.clear()
        } else {
            val permissionDeniedFragment = PermissionDialogFragment(WRITE_EXTERNAL_STORAGE,
                    SaveVideoFlushInvoker(protocol, permissions, grantResults))
            permissionDeniedFragment.show(activity.supportFragmentManager, "PermissionDeniedFragment")
        }
    }
}
