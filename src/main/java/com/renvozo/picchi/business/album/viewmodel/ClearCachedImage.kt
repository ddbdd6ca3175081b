package com.renvozo.picchi.business.album.viewmodel

import com.renvozo.picchi.Picchi

/**
 * ViewModel 清理时，按图片 key 取消对应的任务
 *
 * @param imageKey 图片 key
 */
internal suspend fun clearCachedImage(imageKey: String) {
    // The image key is used unchanged as the cancellation key.
    Picchi.detectionSettings.cancel(imageKey)
}
