/*
 * Builds a Paging flow of album photo items: photoPages picks the page size and hands Pager a
 * factory, and Pager calls createPagingSource whenever it needs a new source.
 */
package com.renvozo.picchi.business.album.viewmodel

import album.AlbumPhoto
import album.PhotoItem
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import com.renvozo.picchi.business.album.datasource.AlbumPhotoPagingSource

private fun AlbumViewModel.photoPages(
    albumPhoto: AlbumPhoto?,
    forceRefresh: Boolean
) = run {
    // A forced refresh loads pages of 21 items and otherwise 36; the prefetch distance matches, so
    // with 36 the next page loads once 36 loaded items remain unseen.
    val pageSize = if (forceRefresh) 21 else 36
    val config = PagingConfig(
        pageSize = pageSize,
        prefetchDistance = pageSize
    )
    // A lambda rather than one instance, because an invalidated PagingSource cannot be reused and
    // Pager needs a new one each time.
    val provider = { createPagingSource(albumPhoto, forceRefresh) }
    Pager(
        config = config,
        pagingSourceFactory = provider
    ).flow
}

private fun AlbumViewModel.createPagingSource(
    albumPhoto: AlbumPhoto?,
    forceRefresh: Boolean
): PagingSource<Int, PhotoItem> {
    // With a null albumPhoto, both albumId and startPosition are passed as null.
    return AlbumPhotoPagingSource(
        photoDataUseCase = photoDataUseCase,
        albumId = albumPhoto?.id,
        startPosition = albumPhoto?.index,
        forceRefresh = forceRefresh,
        mediaStoreUseCase = mediaStoreUseCase
    )
}
