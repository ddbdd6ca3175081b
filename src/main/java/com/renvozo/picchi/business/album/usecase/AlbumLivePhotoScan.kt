/*
 * Scans an album for live photos and publishes progress into the shared state. It resets the
 * state, launches observeDetectedPhotos in the caller's scope with an atomic reference, then walks
 * a scan snapshot in chunks, skipping repeated ids. Each live photo found extends the detected
 * list and rewrites the state through a compare-and-set loop, with a snapshot built from that list
 * and whatever the reference holds then. Errors end the scan and are logged, while cancellation is
 * rethrown.
 */
package com.renvozo.picchi.business.album.usecase

import com.renvozo.picchi.foundation.service.livephoto.LivePhotoUtil
import com.renvozo.picchi.foundation.util.AppLogger
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.PhotoItem

internal suspend fun AlbumLivePhotoUseCase.scanAlbum(scope: CoroutineScope) {
    // Resetting first means a rescan starts from no detected ids and no observed photos.
    val currentState = state
    currentState.value = AlbumLivePhotoUseCase.AlbumScanState(
        snapshot = createAlbumStateSnapshot(emptyList(), null)
    )

    val detectedPhotos = ArrayList<PhotoItem>()
    val seenPhotoIds = LinkedHashSet<Long>()
    val observedPhotosRef = AtomicReference<List<PhotoItem>?>(null)

    scope.launch {
        observeDetectedPhotos(observedPhotosRef)
    }

    try {
        val snapshotPhotos = scanService.capturePhotoScanSnapshot()
        // Photos are loaded and checked in batches of 60.
        for (chunk in snapshotPhotos.chunked(60)) {
            val photos = scanService.loadPhotoItems(chunk)
            for (photo in photos) {
                // add returns false for an id already handled, so a photo in two chunks is checked
                // once.
                if (!seenPhotoIds.add(photo.id)) continue
                val checkResult = LivePhotoUtil.identifyLivePhoto(context, photo)
                when (checkResult) {
                    is LivePhotoUtil.IdentifyResult.Success -> {
                        if (checkResult.isLivePhoto) {
                            detectedPhotos.add(photo)

                            // Retries until the write lands on an unchanged state; detectedIds
                            // gets a copy, so later adds leave published state alone.
                            while (true) {
                                val expect = currentState.value
                                if (currentState.compareAndSet(
                                        expect,
                                        expect.copy(
                                            detectedIds = detectedPhotos.toList(),
                                            snapshot = createAlbumStateSnapshot(detectedPhotos, observedPhotosRef.get())
                                        )
                                    )
                                ) break
                            }
                        }
                    }
                    is LivePhotoUtil.IdentifyResult.Failure -> {
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Rethrowing keeps coroutine cancellation from being logged as a failed scan.
        if (e is CancellationException) throw e
        AppLogger.e("AlbumLivePhotoUseCase", "Live Photo 相册扫描失败", e)
    }
}
