/*
 * Builds a Paging flow of media items for one album, or for no album when it is null. Each time
 * the pager asks for a fresh source, the factory creates a new PhotoPagingSource. It also stores
 * that source in the view model's dataSource, so that field refers to the most recently created
 * source.
 */
package com.renvozo.picchi.business.album.viewmodel

import app.album.mode.AlbumModel
import app.album.mode.MediaItem
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import com.renvozo.picchi.business.album.datasource.PhotoPagingSource
import kotlinx.coroutines.flow.Flow

class PhotosPagingFlow(private val viewModel: AlbumViewModel) {
    suspend operator fun invoke(
        album: AlbumModel?,
        loadVideoAndPortrait: Boolean
    ): Flow<PagingData<MediaItem>> {
        // Pages hold 21 items when videos and portraits are included and 36 otherwise. The first
        // load uses the same size.
        val pageSize = if (loadVideoAndPortrait) 21 else 36
        return Pager(
            config = PagingConfig(
                pageSize = pageSize,
                initialLoadSize = pageSize,
            ),
            pagingSourceFactory = { createPagingSource(viewModel, album, loadVideoAndPortrait) }
        ).flow
    }

    companion object {
        fun createPagingSource(
            model: AlbumViewModel,
            album: AlbumModel?,
            loadVideoAndPortrait: Boolean
        ): PagingSource<Int, MediaItem> {
            val photoPagingSource = PhotoPagingSource(
                photoDataUseCase = model.photoDataUseCase,
                bucketId = album?.albumId,
                totalSize = album?.photoCount,
                includeVideoAndPortrait = loadVideoAndPortrait,
                mediaReader = model.mediaReader
            )

            model.dataSource = photoPagingSource

            return photoPagingSource
        }
    }
}
