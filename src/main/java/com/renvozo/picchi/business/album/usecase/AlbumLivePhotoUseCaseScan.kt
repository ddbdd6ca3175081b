/*
 * Scans the photo library for Live Photos and publishes hits into the use case's UI state as it
 * goes. It resets the state, launches collectAlbums in the given scope with a shared
 * AtomicReference, then checks a snapshot of photo ids in chunks of 60. Any exception other than
 * cancellation is logged and ends the scan.
 */
package com.renvozo.picchi.business.album.usecase

import app.album.mode.MediaItem
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoUtil
import com.renvozo.picchi.foundation.util.Logger3
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 相册扫描相关内部函数。
 */

/**
 * 扫描相册中的 Live Photo，并逐步更新状态
 */
internal suspend fun AlbumLivePhotoUseCase.scanAlbums(scope: CoroutineScope) {
    // 设置扫描开始状态
    val current = uiState.value
    // Clears earlier results but keeps the source override and last query reason.
    uiState.value = AlbumLivePhotoUseCase.UiState(
        albums = buildAlbums(emptyList(), null),
        sourceOverride = current.sourceOverride,
        lastQueryReason = current.lastQueryReason
    )
    val collectedItems = mutableListOf<MediaItem>()
    val seenIds = mutableSetOf<Long>()
    // Starts null, so hits found before collectAlbums stores a value are grouped without it.
    val albumIndex = AtomicReference<List<LivePhotoAlbum>?>(null)
    scope.launch {
        collectAlbums(albumIndex)
    }
    try {
        val totalCount = photoDataUseCase.capturePhotoScanSnapshot()
        // 逐条用 LivePhotoUtil 判定是否为 Live Photo
        for (chunk in totalCount.chunked(60)) {
            val batch = photoDataUseCase.queryPhotosByIds(chunk)
            for (item in batch) {
                // Skips ids already seen, so each photo is checked once.
                if (!seenIds.add(item.id)) continue
                val livePhotoResult = LivePhotoUtil.isLivePhoto(context, item)
                // Failed identifications are skipped rather than counted as non-Live.
                if (livePhotoResult !is LivePhotoUtil.IdentifyResult.Success) {
                    continue
                }
                val isLivePhoto = livePhotoResult.isLivePhoto
                if (isLivePhoto) {
                    collectedItems.add(item)
                    // 更新Live Photo列表
                    uiState.update {
                        it.copy(
                            items = collectedItems.toList(),
                            albums = buildAlbums(collectedItems, albumIndex.get())
                        )
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Rethrown so coroutine cancellation propagates instead of being logged as a failure.
        if (e is CancellationException) throw e
        Logger3.instance.error("AlbumLivePhotoUseCase", "Live Photo 相册扫描失败", e)
    }
}
