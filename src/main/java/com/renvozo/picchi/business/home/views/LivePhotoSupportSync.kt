/*
 * Writes whether LivePhotoUtil reports live-photo support for this device into the shared Compose
 * state.
 */
package com.renvozo.picchi.business.home.views

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoUtil

internal suspend fun syncLivePhotoSupport(
    context: Context,
    supportsLivePhoto: MutableState<Boolean>,
) {
    supportsLivePhoto.value = LivePhotoUtil.isDeviceSupported(context)
}
