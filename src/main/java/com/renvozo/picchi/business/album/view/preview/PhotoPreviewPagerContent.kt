/*
 * Renders a single preview pager page from its index. pageItemProvider maps the index to a media
 * item; for a found item the page subscribes to that item's live-photo preview state in the
 * viewmodel, reads the live-mode flag from selectionState and whether the page is current from
 * pagerState, and hands all of it to PhotoPreviewContent. selectionMap is only written here, by
 * the photo's load callback.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier

import app.album.mode.AlbumUIState
import app.album.mode.MediaItem
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

// Page content of the photo preview pager; pages without an item render nothing.
internal class PhotoPreviewPagerContent(
    private val pageItemProvider: (Int) -> MediaItem?,
    private val viewModel: AlbumViewModel,
    private val pagerState: PagerState,
    private val selectionState: State<AlbumUIState>,
    private val selectionMap: SnapshotStateMap<Long, Boolean>,
) {
    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        page: Int
    ) {
        pagerScope.apply {
            val item = pageItemProvider(page) ?: return
            // The flow is remembered per item id and viewmodel so recomposition does not request a
            // new one; the collected state is null until its first emission.
            val livePhotoState by remember(item.id, viewModel) {
                viewModel.observeLivePhotoPreviewState(item.id)
            }.collectAsState(initial = null)
            val isCurrentPage = page == pagerState.currentPage
            val livePhotoMode = selectionState.value.isLivePhotoMode
            // One PhotoSelectionAction is kept per viewmodel and item, and it is passed below as
            // the live-photo retry callback.
            val onSelectionChange = remember(viewModel, item) {
                PhotoSelectionAction(viewModel, item)
            }
            PhotoPreviewContent(
                photo = item,
                // In live mode every photo is a live photo; its button shows on the current page.
                showLiveButton = livePhotoMode && isCurrentPage,
                isLivePhoto = livePhotoMode,
                livePhotoState = livePhotoState,
                onRetryLivePhoto = onSelectionChange,
                modifier = Modifier.fillMaxSize(),
                // Marks the photo as loaded once its image arrives, which enables the bars.
                onClick = remember(item) {
                    { loaded: Boolean -> if (loaded) selectionMap[item.id] = true }
                },
            )
        }
    }
}
