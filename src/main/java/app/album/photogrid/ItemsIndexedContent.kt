/*
 * Turns an item list into lazy grid item content: for each index it looks up the MediaItem and
 * renders it through photoGridItem, always passing isLivePhoto = true.
 */
package app.album.photogrid

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.album.mode.AlbumUIState
import app.album.mode.MediaItem
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

internal class ItemsIndexedContent(
    private val uiState: AlbumUIState,
    private val viewModel: AlbumViewModel,
    private val items: List<MediaItem>
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(gridScope: LazyGridItemScope, index: Int) {
        // Throws when the index is outside items, so the grid must only be given indices below
        // items.size.
        val item = items[index]
        photoGridItem(
            item = item,
            index = index,
            uiState = uiState,
            viewModel = viewModel,
            isLivePhoto = true
        )
    }
}
