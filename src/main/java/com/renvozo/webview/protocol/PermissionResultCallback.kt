/*
 * Handles the result of a storage-permission request made for image saves queued in
 * SaveMediaState. When the first result is granted, saving is marked as not in progress, every
 * queued item gets the same result, and the queue is emptied. Otherwise a permission-denied dialog
 * is shown, with a callback that carries the pending state.
 */
package com.renvozo.webview.protocol

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.core.SaveMediaState
import com.renvozo.webview.fragment.PermissionDialogFragment
import com.renvozo.webview.fragment.RequestPermissionDialogFragment
import com.renvozo.webview.fragment.WebViewPermissionBean

class PermissionResultCallback(private val permissionHolder: SaveMediaState,
                               private val activity: Activity) : RequestPermissionDialogFragment.PermissionResultCallback {

    override fun onRequestPermissionsResult(permissions: List<WebViewPermissionBean>, grantResults: IntArray) {
        val handlers = permissionHolder.imageItems
        // Only the first grant result is checked, and an empty array counts as denied.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionHolder.isSaving = false
            handlers.forEach {
                it.onRequestPermissionsResult(permissions, grantResults)
            }
            handlers.clear()
        } else {
            // The activity must be a FragmentActivity, or this cast throws.
            PermissionDialogFragment(Manifest.permission.WRITE_EXTERNAL_STORAGE, PendingSaveImageCallback(permissionHolder, permissions, grantResults))
                    .show((activity as FragmentActivity).supportFragmentManager, "PermissionDeniedFragment")
        }
    }
}
