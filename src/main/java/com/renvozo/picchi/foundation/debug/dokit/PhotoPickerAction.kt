/*
 * Wraps the image picker launch in a plain function object. It can be passed wherever a
 * no-argument click handler is expected.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.os.Build
import android.os.ext.SdkExtensions
import android.provider.MediaStore
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState

/**
 * The launched flag is shared with the caller.
 */
private class PhotoPickerAction(
    private val launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, *>,
    private val launched: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Returns without launching while the flag is true, so repeated clicks do not open a
        // second picker.
        if (launched.value) {
            return
        }
        launcher.launch(
            PickVisualMediaRequest(
                mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly,
                maxItems = if (Build.VERSION.SDK_INT >= 33 ||
                    Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2
                ) {
                    MediaStore.getPickImagesMaxLimit()
                } else {
                    Int.MAX_VALUE
                },
                defaultTab = ActivityResultContracts.PickVisualMedia.DefaultTab.PhotosTab,
            )
        )
    }
}
