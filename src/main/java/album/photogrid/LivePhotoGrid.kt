/*
 * Shows a loading indicator, an empty message or a three-column photo grid, depending on the album
 * selection, and reuses the grid body across recompositions.
 */
package album.photogrid

import album.common.EmptyState
import album.common.Loading
import album.model.AlbumUiState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.R
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

@Composable
fun LivePhotoGrid(
    viewModel: AlbumViewModel,
    uiState: AlbumUiState,
    modifier: Modifier
) {
    // A missing selection is treated as still loading.
    val selection = uiState.selection
        ?: return Loading(modifier)
    // The spinner shows only while no items have arrived; once items exist, further loading keeps
    // the grid on screen.
    if (selection.items.isEmpty() && selection.loading) {
        Loading(modifier)
        return
    }

    // Empty and not loading means there is nothing to show.
    if (selection.items.isEmpty()) {
        EmptyState(R.string.album_error_empty, modifier)
        return
    }

    // The content object is rebuilt only when selection, viewModel or uiState changes, so it is
    // not rebuilt when the inputs are equal.
    val content = remember(selection, viewModel, uiState) {
        PhotoGridContent(
            selection = selection,
            viewModel = viewModel,
            uiState = uiState
        )
    }

    // The test tag lets UI tests locate the grid.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 1.dp)
            .testTag("album_live_photo_grid"),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalArrangement = Arrangement.spacedBy(1.dp),
        content = content
    )
}
