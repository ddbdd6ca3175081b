/*
 * Chooses what the album's photo area shows: a permission guide whose action asks the view model
 * for permission, a loading placeholder, the live photo grid or the ordinary photo grid.
 */
package app.album.photogrid

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.album.mode.AlbumUIState
import app.album.permission.LoadingPlaceholder
import app.album.permission.PermissionGuideView
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

/**
 * 图片列表区域
 */
@Composable
internal fun PhotoListArea(viewModel: AlbumViewModel, uiState: AlbumUIState) {
    when {
        !uiState.hasPermission -> PermissionGuideView { viewModel.requestPermission() }
        // Permission is checked first, and the placeholder shows only while no album is selected
        // and albums are not yet loaded.
        uiState.selectedAlbum == null && !uiState.isAlbumsLoaded -> LoadingPlaceholder()
        uiState.isLivePhotoMode -> LivePhotoGrid(
            viewModel = viewModel,
            uiState = uiState,
            modifier = Modifier.fillMaxSize(),
        )
        else -> PhotoGrid(
            viewModel = viewModel,
            uiState = uiState,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
