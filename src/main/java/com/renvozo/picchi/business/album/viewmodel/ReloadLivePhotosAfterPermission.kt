package com.renvozo.picchi.business.album.viewmodel

import kotlinx.coroutines.Job

/**
 * 权限恢复后重新加载 Live Photo 数据。
 *
 * @receiver 当前 Album ViewModel
 * @param previousScan 之前未完成的扫描任务，为空时表示无需等待
 */
internal suspend fun AlbumViewModel.reloadLivePhotosAfterPermission(previousScan: Job?) {
    // Waiting first stops the old scan overlapping the reload; null skips it.
    previousScan?.join()
    getLivePhotoUseCase().prepareLivePhotos()
    getLivePhotoUseCase().refreshLivePhotos()
}
