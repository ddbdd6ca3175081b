package album.ui.list

import app.album.mode.AlbumModel
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

/**
 * Row click handler for one album, written as a class so an instance can be remembered per album.
 */
class AlbumSelectAction(
    private val viewModel: AlbumViewModel,
    private val album: AlbumModel
) : () -> Unit {
    override fun invoke() {
        // Remember the selected album; the photo pager and the live photo gallery follow it.
        viewModel.selectAlbum(album)
    }
}
