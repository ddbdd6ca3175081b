package album.ui.list

import app.album.mode.AlbumModel
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import kotlinx.coroutines.flow.update

/**
 * Row click handler for one album, written as a class so an instance can be remembered per album.
 */
class AlbumSelectAction(
    private val viewModel: AlbumViewModel,
    private val album: AlbumModel
) : () -> Unit {
    override fun invoke() {
        // Remember the selected album
        viewModel.photosFilter.value = album
        
        // Update selected album atomically - only update selectedAlbum and filtered allItems
        viewModel.uiState.update { currentState ->
            val currentGallery = currentState.livePhotoGallery
            // With no gallery loaded, only selectedAlbum changes and livePhotoGallery stays null.
            currentState.copy(
                selectedAlbum = album,
                livePhotoGallery = if (currentGallery != null) {
                    // Only update the allItems list with filtered version, keep all other fields unchanged
                    val filteredAllItems = AlbumViewModel.filterPhotos(
                        currentGallery.allItems, 
                        album, 
                        currentState.isPortraitMode
                    )
                    currentGallery.copy(allItems = filteredAllItems)
                } else {
                    null
                }
            )
        }
    }
}
