/*
 * Runs one of three actions picked by kind, casting target to the type that kind expects, so a
 * mismatched pair fails with a ClassCastException. Kind 0 returns the typed preferences stored
 * under the repository's repoName plus "_metadata", and kind 1 returns AlbumViewModel's
 * cloud-upload permission check. Any other kind launches an image-only picker request that opens
 * on the photos tab.
 */
package com.renvozo.picchi.basic

import android.os.Build
import android.os.ext.SdkExtensions
import android.provider.MediaStore
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.prefs.Prefs

class ActionFunction(
    val target: Any,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> Prefs.DEFAULT.getTypedPreferences((target as NamedRepository).repoName + "_metadata")
        1 -> (target as AlbumViewModel).checkCloudUploadPermission(false)
        else -> {
            // The platform pick limit is used only where the system photo picker exists: API 33 or
            // later, or API 30 or later with R extension version 2 or higher. Elsewhere there is
            // no cap.
            val maxItems = if (
                Build.VERSION.SDK_INT >= 33 ||
                (Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)
            ) {
                MediaStore.getPickImagesMaxLimit()
            } else {
                Int.MAX_VALUE
            }
            val mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly
            val selection = ActivityResultContracts.PickVisualMedia.DefaultTab.PhotosTab
            val request = PickVisualMediaRequest.Builder()
                .setMediaType(mediaType)
                .setMaxItems(maxItems)
                .setDefaultTab(selection)
                .build()
            (target as ManagedActivityResultLauncher<PickVisualMediaRequest, *>).launch(request)
        }
    }
}
