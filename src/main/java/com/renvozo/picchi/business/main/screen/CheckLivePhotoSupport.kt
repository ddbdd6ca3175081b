/*
 * Asks LivePhotoUtil whether the device supports live photos and writes the answer into the given
 * Compose state.
 */
package com.renvozo.picchi.business.main.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoUtil

/**
 * 检测设备是否支持实况照片功能
 */
internal suspend fun checkLivePhotoSupport(
    context: Context,
    supportsLivePhoto: MutableState<Boolean>
) {
    // No dispatcher switch is made here, so the check runs on the caller's context.
    val supported = LivePhotoUtil.isDeviceSupported(context)
    supportsLivePhoto.value = supported
}
