/*
 * Fills a lazy grid with one cell per paging item, then an optional loading footer, then an
 * optional bottom spacer, always in that order. Cell count and keys read pagingItems each time the
 * grid content is built.
 */
package app.album.photogrid

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.album.mode.AlbumMode
import app.album.mode.AlbumUIState
import app.album.mode.MediaItem
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

class PhotoGridContent(
    val pagingItems: LazyPagingItems<MediaItem>,
    val showFooter: Boolean,
    val viewModel: AlbumViewModel,
    val actions: AlbumUIState
) : (LazyGridScope) -> Unit {

    override fun invoke(scope: LazyGridScope) {
        with(scope) {
            // Keys join the item id with its index, so a repeated id stays unique; an unloaded
            // index is keyed "placeholder_<index>", and its cell returns early and emits nothing.
            items(
                count = pagingItems.itemCount,
                key = {
                    pagingItems[it]?.run {
                        "${id}_$it"
                    } ?: "placeholder_$it"
                }
            ) { index ->
                val item = pagingItems[index] ?: return@items
                PhotoGridItem(
                    photo = item,
                    index = index,
                    uiState = actions,
                    viewModel = viewModel
                )
            }
            if (showFooter) {
                item(
                    span = { GridItemSpan(maxLineSpan) },
                    content = { EndLoadingFooter() }
                )
            }
            if (viewModel.canFinish()) {
                // The spacer is 180 dp tall in LoraAlbumMode and 140 dp in any other mode, and
                // like the footer it spans the full row.
                val spaceSize = if (viewModel.config.mode is AlbumMode.LoraAlbumMode) 180 else 140
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Spacer(modifier = Modifier.height(spaceSize.dp))
                }
            }
        }
    }
}
