/*
 * Fills a lazy grid from a live-photo gallery state: one item per visible entry, keyed by its id
 * and drawn by PhotoGridItem, then a full-width blank row once the view model reports it can
 * finish. As a function of LazyGridScope, an instance can be passed directly as a grid's content.
 */
package app.album.photogrid

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.album.mode.AlbumMode
import app.album.mode.AlbumUIState
import app.album.mode.LivePhotoGalleryState
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

/**
 * LazyVerticalGrid 内容：资源 items，以及选择就绪时占满整行的底部 Spacer。
 */
internal class LazyGridContent(
    private val listState: LivePhotoGalleryState,
    private val viewModel: AlbumViewModel,
    private val uiState: AlbumUIState,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // Read once, so the count and every index lambda below see the same list.
        val items = listState.visibleItems
        scope.items(
            count = items.size,
            key = { index -> items[index].id },
            contentType = { index -> items[index]; null },
            itemContent = { index -> PhotoGridItem(items[index], index, uiState, viewModel) },
        )
        if (viewModel.canFinish()) {
            scope.item(span = { GridItemSpan(maxLineSpan) }) {
                // LoraAlbumMode gets 180dp, every other mode 140dp.
                val bottomPadding = if (viewModel.config.mode is AlbumMode.LoraAlbumMode) 180.dp else 140.dp
                Spacer(Modifier.height(bottomPadding))
            }
        }
    }
}
