/*
 * Cancels the memory holder's entry for the photo's album key, but only after any earlier
 * cancellation job has finished.
 */
package com.renvozo.picchi.business.album.viewmodel

import albummodel.PhotoItem
import com.renvozo.picchi.Picchi
import kotlinx.coroutines.Job

private suspend fun cancelVisualRequest(previousCancellation: Job?, photo: PhotoItem) {
    previousCancellation?.join()
    Picchi.memoryHolder.cancel(AlbumViewModel.albumKey(photo))
}
