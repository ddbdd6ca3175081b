/*
 * Draws one album grid cell inside a BoxWithConstraints. The image is drawn first, then layers for
 * selection, dimming and loading, and last the controls for the current album mode. Box children
 * stack in call order, so each later layer covers the earlier ones, and the mode controls sit on
 * top. The image callback writes to the shared hidden state. Because invoke reads that state, a
 * change recomposes the cell and turns the mode layer on or off.
 */
package app.album.photogrid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.album.mode.AlbumMode
import app.album.mode.AlbumUIState
import app.album.mode.MediaItem
import app.foundation.style.LocalPicchiColors
import com.renvozo.picchi.R
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

/**
 * hidden comes from the caller and is shared with it. The image callback may overwrite it. badge
 * may be null and reaches only multiple album mode.
 */
internal class PhotoGridItemContent2(
    private val item: MediaItem,
    private val selected: Boolean,
    private val showOverlay: Boolean,
    private val state: AlbumMode,
    private val loading: Boolean,
    private val position: Int,
    private val viewModel: AlbumViewModel,
    private val badge: Int?,
    private val uiState: AlbumUIState,
    private val hidden: MutableState<Boolean>
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // A third of the cell's maximum width, for example 120.dp when maxWidth is 360.dp. Only
        // the mode content gets this value, while the image gets the full maxWidth.
        val albumItemWidth = scope.maxWidth / 3f

        // crop is tied to selected, so toggling selection changes what the image is asked to draw.
        SydaViaImage(
            uri = item.uri,
            itemWidth = scope.maxWidth,
            cornerRadius = 4.dp,
            crop = selected,
            onOk = {
                hidden.value = it
            }
        )

        if (selected) {
            // Check badge: a 24.dp circle of 30% black, inset 6.dp from the top-left corner. align
            // needs the BoxWithConstraints scope, which is why the modifier is built inside
            // with(scope).
            Box(
                modifier = with(scope) { Modifier.align(Alignment.TopStart) }
                    .padding(6.dp)
                    .size(24.dp)
                    .background(Color.Black.copy(alpha = 0.3f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                IconFontRes(
                    name = R.string.fa_check_solid,
                    color = Color.White,
                    size = 17.sp
                )
            }
        }

        // Skipped while loading, because the loading layer below uses the same 50% black and would
        // otherwise double the dimming. Also skipped in single album mode.
        if (showOverlay && state !is AlbumMode.SingleAlbumMode && !loading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(LocalPicchiColors.current.opacityBlack50)
            )
        }

        // Covers the whole cell and centres a 36.dp spinner with a 3.dp stroke above the dimmed
        // image.
        if (loading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(LocalPicchiColors.current.opacityBlack50),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(36.dp),
                    color = LocalPicchiColors.current.contentWhite,
                    strokeWidth = 3.dp
                )
            }
        }

        // Mode-specific content is drawn only while the image callback has not flagged the item hidden.
        if (!hidden.value) {
            when (state) {
                is AlbumMode.LoraAlbumMode -> {
                    // Only Lora mode hides its controls while loading. The other two modes draw
                    // theirs whether or not the item is loading.
                    if (!loading) {
                        loraAlbumModeContent(
                            scope = scope,
                            item = item,
                            position = position,
                            showOverlay = showOverlay,
                            viewModel = viewModel,
                            albumItemWidth = albumItemWidth,
                            albumUIState = uiState
                        )
                    }
                }
                is AlbumMode.MultipleAlbumMode -> {
                    // Multiple album mode gets both showOverlay and the badge, which may be null.
                    multipleAlbumModeContent(
                        scope = scope,
                        item = item,
                        position = position,
                        showOverlay = showOverlay,
                        badge = badge,
                        viewModel = viewModel,
                        albumItemWidth = albumItemWidth
                    )
                }
                is AlbumMode.SingleAlbumMode -> {
                    // Single album mode gets neither showOverlay nor badge, which matches the dim
                    // layer above never being drawn in this mode.
                    singleAlbumModeContent(
                        scope = scope,
                        item = item,
                        position = position,
                        viewModel = viewModel,
                        albumItemWidth = albumItemWidth
                    )
                }

            }
        }
    }
}
