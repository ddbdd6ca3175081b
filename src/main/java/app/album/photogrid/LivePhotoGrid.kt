/*
 * Renders the live photo tab of the album. It checks the gallery in the UI state and shows a
 * loading placeholder, an empty message or a three-column grid. The grid's item content is built
 * once for each combination of gallery, view model and state.
 */
package app.album.photogrid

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
import app.album.mode.AlbumUIState
import app.album.permission.EmptyMessage
import app.album.permission.LoadingPlaceholder
import com.renvozo.picchi.R
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

@Composable
fun LivePhotoGrid(
    viewModel: AlbumViewModel,
    uiState: AlbumUIState,
    modifier: Modifier
) {
    val livePhotoGallery = uiState.livePhotoGallery
    if (livePhotoGallery == null) {
        LoadingPlaceholder(modifier)
        return
    }

    val visibleItems = livePhotoGallery.visibleItems
    // An empty list still counts as loading while a scan runs, so the empty message appears only
    // once scanning has ended with no results.
    if (visibleItems.isEmpty() && livePhotoGallery.isScanning) {
        LoadingPlaceholder(modifier)
        return
    }

    if (visibleItems.isEmpty()) {
        EmptyMessage(R.string.album_live_photo_empty, modifier)
        return
    }

    // Remembered so the content object is rebuilt only when one of the three keys changes, and
    // other recompositions reuse it.
    val lazyGridContent = remember(livePhotoGallery, viewModel, uiState) {
        LazyGridContent(livePhotoGallery, viewModel, uiState)
    }

    // Three fixed columns with 1.dp gaps and 1.dp side padding. The test tag lets UI tests find
    // the grid.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 1.dp)
            .testTag("album_live_photo_grid"),
        horizontalArrangement = Arrangement.spacedBy(1.dp),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        content = lazyGridContent
    )
}
