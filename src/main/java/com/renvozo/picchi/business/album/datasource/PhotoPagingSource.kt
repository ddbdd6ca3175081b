/*
 * Loads album photos in pages whose keys are item offsets, not page numbers. Each load asks
 * PhotoDataUseCase for loadSize items starting at the key. When filterPortraits is set, it first
 * runs portrait detection on that batch and keeps only items for which PortraitCacheRepo reports a
 * cached face count. It then derives the neighbouring offsets from the same key and size.
 */
package com.renvozo.picchi.business.album.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.renvozo.picchi.business.album.usecase.PhotoDataUseCase
import com.renvozo.picchi.business.album.usecase.PortraitDetectionUseCase
import com.renvozo.picchi.businessv2.album.PortraitCacheRepo
import app.album.mode.MediaItem

/**
 * 相册照片分页数据源
 * 
 * 支持按需加载照片数据
 */
class PhotoPagingSource(
    private val photoDataUseCase: PhotoDataUseCase,
    private val albumId: Long?,
    private val totalCount: Int?,
    private val filterPortraits: Boolean,
    private val portraitDetectionUseCase: PortraitDetectionUseCase

) : PagingSource<Int, MediaItem>() {

    /**
     * Returning null makes a refresh restart from offset 0, because load treats a null key as 0.
     */
    override fun getRefreshKey(state: PagingState<Int, MediaItem>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MediaItem> {
        return try {
            // The key is the offset of the first item. It is null on the first load, so loading
            // starts at 0.
            val page = params.key ?: 0
            val pageSize = params.loadSize
            
            // 使用 UseCase 加载数据
            var items = photoDataUseCase.queryPhotos(albumId, page, pageSize)
            
            // 如果需要过滤人像，在加载完成后处理并过滤
            if (filterPortraits) {
                portraitDetectionUseCase.detectPortraitsInPage(items)
                // 过滤掉非人像图片
                items = items.filter { item ->
                    PortraitCacheRepo.hasCachedFaceCount(item.id.toString())                }
            }
            
            // 确定前一页和后一页的键
            val prevKey = if (page > 0) (page - pageSize).coerceAtLeast(0) else null
            // Offsets advance by pageSize even when filtering shortened the page. For example,
            // page 40, size 20 and total 100 give a next key of 60, while page 10 gives a previous
            // key of 0. With no totalCount, no later page is requested.
            val nextKey = if (totalCount != null && (page + pageSize) < totalCount) page + pageSize else null
            
            LoadResult.Page(
                data = items,
                prevKey = prevKey,
                nextKey = nextKey,
                itemsBefore = LoadResult.Page.COUNT_UNDEFINED,
                itemsAfter = LoadResult.Page.COUNT_UNDEFINED
            )
        } catch (exception: Exception) {
            // Any failure in querying, detection or filtering becomes an error result instead of
            // propagating from load.
            LoadResult.Error(exception)
        }
    }


}
