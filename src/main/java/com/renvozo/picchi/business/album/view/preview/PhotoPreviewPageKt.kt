/*
 * Shows photos full screen in a horizontal pager on a black background, with a top bar and a
 * bottom bar laid over it. Pages come from one of three sources, chosen from the preview data and
 * the UI state: the passed-in selected media, the live-photo gallery's visible items, or the view
 * model's paged photo flow. photoAt and pagerCount wrap that choice as functions, so the pager,
 * the page content and the bottom bar all read the same source. The page in view is resolved to a
 * photo, reported to the view model, and its selection flag is passed to both bars.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import kotlinx.coroutines.flow.flowOf

@Composable
fun PhotoPreviewPage(
    viewModel: AlbumViewModel,
    previewData: PreviewData,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current

    // The State holder is kept alongside the delegated value because the holder itself goes to the
    // page content, which can then read the latest state when it needs it.
    val uiStateHolder = viewModel.uiState.collectAsState()
    val uiState by uiStateHolder
    // A null gallery yields an empty list, so live-photo mode then has zero pages.
    val resolvedPreviewImages = uiState.livePhotoGallery?.visibleItems ?: emptyList()

    val onlySelectedMedia = previewData.onlySelectedMedia
    val initialSelectedMedia = previewData.initialSelectedMedia
    val isLivePhotoMode = uiState.isLivePhotoMode
    // Selected-media and live-photo previews page over in-memory lists, so they get an empty paging source
    val pagedPhotos = remember(onlySelectedMedia, isLivePhotoMode, viewModel) {
        if (!onlySelectedMedia && !uiState.isLivePhotoMode) viewModel.photos
        else flowOf(PagingData.empty())
    }
    val pagingItems = pagedPhotos.collectAsLazyPagingItems()

    // Selected-media mode is checked before live-photo mode, so it wins when both are set. An
    // index outside the source's range gives null rather than throwing.
    val photoAt = remember(onlySelectedMedia, initialSelectedMedia, isLivePhotoMode, resolvedPreviewImages, pagingItems) {
        when {
            onlySelectedMedia -> fun(index: Int) = previewData.initialSelectedMedia.getOrNull(index)
            uiState.isLivePhotoMode -> fun(index: Int) = resolvedPreviewImages.getOrNull(index)
            else -> fun(index: Int) = if (index in 0 until pagingItems.itemCount) pagingItems[index] else null
        }
    }
    // The count is returned as a function so that the pager's pageCount lambda reads it at call
    // time and follows the paging items as they load.
    val pagerCount = remember(onlySelectedMedia, initialSelectedMedia, isLivePhotoMode, resolvedPreviewImages, pagingItems) {
        when {
            onlySelectedMedia -> fun() = previewData.initialSelectedMedia.size
            uiState.isLivePhotoMode -> fun() = resolvedPreviewImages.size
            else -> fun() = pagingItems.itemCount
        }
    }

    val startIndex = previewData.initialIndex
    val count = pagerCount()
    // For example, an initialIndex of 7 with 5 items gives 4. With 0 items the upper bound is
    // coerced to 0, so the start is 0.
    val safeStart = startIndex.coerceIn(minimumValue = 0, maximumValue = (count - 1).coerceAtLeast(0))
    // initialPage only applies when the pager state is first created; pageCount is re-read through
    // pagerCount.
    val pagerState = rememberPagerState(initialPage = safeStart, pageCount = { pagerCount() })

    // Prewarms the cache again whenever the selection mode, the selected list or the configuration
    // changes.
    LaunchedEffect(onlySelectedMedia, initialSelectedMedia, configuration) {
        warmPreviewCache(previewData, configuration, context)
    }

    val selectedMediaMap = remember { mutableStateMapOf<Long, Boolean>() }

    // Keying on itemCount means a page that resolved to null before its item loaded is looked up
    // again once paging delivers it.
    val currentImage = remember(
        pagerState.currentPage,
        pagingItems.itemCount,
        onlySelectedMedia,
        initialSelectedMedia,
        isLivePhotoMode,
        resolvedPreviewImages
    ) {
        photoAt(pagerState.currentPage)
    }

    // Keyed on the id, so the view model is only told when the photo identity changes, including a
    // change to null.
    LaunchedEffect(currentImage?.id) {
        viewModel.setCurrentPhoto(currentImage)
    }

    // This is false when there is no current photo or when its id is absent from the map. The map
    // starts empty and is shared with the page content.
    val currentSelected = currentImage?.let { label ->
        selectedMediaMap[label.id] == true
    } ?: false

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // One page on each side of the viewport stays composed. Pages whose photo is not yet
        // available are keyed by their index.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 1,
            key = { index -> photoAt(index)?.id ?: index }
        ) { index ->
            PhotoPreviewPagerContent(photoAt, viewModel, pagerState, uiStateHolder, selectedMediaMap)(this, index)
        }

        PhotoPreviewTopBar(
            viewModel = viewModel,
            photo = currentImage,
            selectEnabled = currentSelected,
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
        )

        // The bottom bar gets the lookup and count functions rather than snapshots, so it sees the
        // same live source as the pager.
        PhotoPreviewBottomBar(
            viewModel = viewModel,
            getPhoto = photoAt,
            getCount = pagerCount,
            pagerState = pagerState,
            currentPhoto = currentImage,
            enabled = currentSelected,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
        )
    }
}
