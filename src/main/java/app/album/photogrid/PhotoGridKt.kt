/*
 * Shows the album's paged photos: PhotoGrid collects the view model's paging flow and uses the
 * load states and item count to pick a loading placeholder, an empty message or a three-column
 * grid built by PhotoGridContent. EndLoadingFooter is a centred progress indicator kept clear of
 * the navigation bar.
 */
package app.album.photogrid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.album.mode.AlbumUIState
import app.album.permission.EmptyMessage
import app.album.permission.LoadingPlaceholder
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

@Composable
internal fun EndLoadingFooter() {
    // The bottom gap is the navigation bar height plus 24dp, so the spinner is not drawn under the
    // system bar.
    val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = bottomInset + 24.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(modifier = Modifier, color = PicchiTheme.colors.contentQuaternary)
    }
}

@Composable
internal fun PhotoGrid(viewModel: AlbumViewModel, uiState: AlbumUIState, modifier: Modifier) {
    val photos = viewModel.photos.collectAsLazyPagingItems()

    // 仍有更多页可加载，或正在追加加载时显示底部加载指示
    val showEndLoadingFooter = uiState.isPortraitMode && photos.loadState.append.let { append ->
        if (append is LoadState.NotLoading) !append.endOfPaginationReached else append is LoadState.Loading
    }

    // Loading in any direction counts here, but it only affects the result when the list is still
    // empty.
    val isLoading = photos.loadState.refresh is LoadState.Loading ||
            photos.loadState.prepend is LoadState.Loading ||
            photos.loadState.append is LoadState.Loading

    // Branch order matters: a refresh in progress shows the placeholder and a refresh error shows
    // the empty message even if items are already loaded; only after that does an empty list wait
    // on prepend or append loading before it is reported as empty.
    when {
        photos.loadState.refresh is LoadState.Loading -> {
            LoadingPlaceholder(modifier = modifier)
        }
        photos.loadState.refresh is LoadState.Error -> {
            EmptyMessage(modifier = modifier)
        }
        photos.itemCount == 0 && isLoading -> {
            LoadingPlaceholder(modifier = modifier)
        }
        photos.itemCount == 0 -> {
            EmptyMessage(modifier = modifier)
        }
        else -> {
            // For example, append NotLoading with endOfPaginationReached false makes showFooter
            // true, NotLoading with it true or an append Error makes it false, and outside
            // portrait mode it is always false.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = modifier.fillMaxSize().padding(horizontal = 4.dp).testTag("album_photo_grid"),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                content = PhotoGridContent(
                    pagingItems = photos,
                    showFooter = showEndLoadingFooter,
                    viewModel = viewModel,
                    actions = uiState,
                ),
            )
        }
    }
}
