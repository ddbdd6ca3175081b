/*
 * Selects a behaviour by kind on a cast target. It selects StyleDNA, flips auto-enhance and
 * refilters the live-photo gallery, marks the history model busy, or parses a route's URI fragment
 * into an argument list and pattern string. Any kind other than 0 to 2 takes the fragment-parsing
 * branch.
 */
package app.ui.capsule

import android.net.Uri
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel
import deeplink.DeepLinkRoute
import kotlinx.coroutines.flow.update

class CapsuleToggleLambda(
    private val kind: Int,
    private val target: Any,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> (target as (EffectSection) -> Unit)
            .invoke(EffectSection.StyleDNA)

        1 -> {
            val viewModel = target as AlbumViewModel
            val newValue = !viewModel.autoEnhanceEnabled.value
            viewModel.autoEnhanceEnabled.value = newValue
            // Detection is started only when the toggle turns on while live-photo mode is active.
            // Turning it off starts nothing.
            if (newValue) {
                if (viewModel.livePhotoMode) viewModel.startLivePortraitDetection()
            }
            // Copies the state with the new flag and refilters gallery items for the selected
            // album. A null gallery stays null.
            viewModel.uiState.update {
                val filteredGallery = it.livePhotoGallery?.let { gallery ->
                    gallery.copy(
                        filteredItems = AlbumViewModel.filterPhotos(gallery.allItems, it.selectedAlbum, newValue)
                    )
                }
                it.copy(autoEnhanceEnabled = newValue, livePhotoGallery = filteredGallery)
            }
        }
        // The block evaluates to Unit, so this branch returns Unit.
        2 -> run {
            val viewModel = target as OperationHistoryViewModel
            viewModel.busy.value = true
        }
        else -> {
            val uriPattern = (target as DeepLinkRoute).route
            if (uriPattern != null) {
                val uri = Uri.parse(uriPattern)
                // A URI with no fragment gives null, just as a null route does.
                uri.fragment?.let { fragment ->
                    val arguments = ArrayList<String>()
                    val pattern = StringBuilder()
                    // parseFragment fills both arguments and pattern in place, so they are read
                    // only after it returns.
                    DeepLinkRoute.Companion.parseFragment(fragment, arguments, pattern)
                    arguments to pattern.toString()
                }
            } else {
                null
            }
        }
    }
}
