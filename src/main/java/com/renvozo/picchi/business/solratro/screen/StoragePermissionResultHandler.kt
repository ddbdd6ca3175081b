/*
 * Turns a storage permission request result into one of two shared flags. The results map itself
 * is never read. On Android Q and above, granted is set at once. Below Q, WRITE_EXTERNAL_STORAGE
 * is checked again through ContextCompat, and the outcome sets granted or denied.
 */
package com.renvozo.picchi.business.solratro.screen

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

class StoragePermissionResultHandler(
    private val context: Context,
    private val storagePermissionGranted: MutableState<Boolean>,
    private val storagePermissionDenied: MutableState<Boolean>,
) : (Map<String, Boolean>) -> Unit {
    override fun invoke(results: Map<String, Boolean>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            storagePermissionGranted.value = true
            return
        }
        val hasPermission =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            ) == PackageManager.PERMISSION_GRANTED
        // Each call sets only one flag and clears neither, so a flag set by an earlier call stays
        // true.
        if (hasPermission) {
            storagePermissionGranted.value = true
        } else {
            storagePermissionDenied.value = true
        }
    }
}
