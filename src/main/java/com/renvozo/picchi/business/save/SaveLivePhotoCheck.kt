/*
 * Asks LivePhotoUtil whether the device supports LivePhoto and writes the answer into the caller's
 * MutableState.
 */
package com.renvozo.picchi.business.save

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoUtil

/**
 * 检测设备是否支持 LivePhoto，并把结果写入 [supportsLivePhoto]。
 */
internal suspend fun checkLivePhotoSupport(
    context: Context,
    supportsLivePhoto: MutableState<Boolean>,
) {
    supportsLivePhoto.value = LivePhotoUtil.isDeviceSupported(context)
}
