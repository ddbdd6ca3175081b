/*
 * Checks WRITE_EXTERNAL_STORAGE and caches only a granted result, so after one grant later calls
 * return true without asking again, while a denial is rechecked each time.
 */
package com.renvozo.pug.helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal object PermissionHelper {

    @JvmStatic
    private var mHasStoragePermission = false

    @JvmStatic
    fun hasWriteAndReadStoragePermission(context: Context?): Boolean {
        // A null context counts as no permission.
        if (context == null) {
            return false
        }
        if (mHasStoragePermission) {
            return true
        }
        val result = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (result != PackageManager.PERMISSION_GRANTED) {
            mHasStoragePermission = false
            return false
        }
        mHasStoragePermission = true
        return true
    }
}
