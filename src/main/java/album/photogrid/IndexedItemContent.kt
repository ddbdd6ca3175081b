/*
 * Renders one photo cell: it picks the photo at the grid's index and passes it, with the shared UI
 * state and view model, to AlbumCard.
 */
package album.photogrid

import album.model.AlbumUiState
import album.model.PhotoItem
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

/**
 * 照片项内容渲染。
 */
internal class IndexedItemContent(
    private val items: List<PhotoItem>,
    private val uiState: AlbumUiState,
    private val viewModel: AlbumViewModel
) : @Composable LazyGridItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index stays in range because PhotoGridContent sets the grid's count to the size of
        // this same list.
        val photo = items[index]
        // The grid index also serves as the card's position, and videos are always shown.
        AlbumCard(
            photo = photo,
            position = index,
            uiState = uiState,
            viewModel = viewModel,
            showVideo = true
        )
    }
}
