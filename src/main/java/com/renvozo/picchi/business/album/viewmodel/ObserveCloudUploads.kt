/*
 * Suspends while collecting this signal flow and runs the upload confirmation check on each
 * emission.
 */
package com.renvozo.picchi.business.album.viewmodel

import kotlinx.coroutines.flow.Flow

private suspend fun Flow<Unit>.observeCloudUploads(model: AlbumViewModel) {
    collect(CloudUploadCollector(model))
}
