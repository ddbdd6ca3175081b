/*
 * Shows a dropdown album picker below the status bar and a fixed top spacer. A half-transparent
 * black mask fills the rest of the area, and tapping it calls viewModel.toggleAlbumList(). On top
 * of the mask, a white panel with rounded bottom corners holds a LazyColumn with one AlbumRow for
 * each entry in uiState.albums. The panel has its own empty click handler, so a tap on it is taken
 * by the panel and does not reach the mask. Each row's click is an AlbumSelectAction, which calls
 * viewModel.selectAlbum with that row's album.
 */
package album.ui.list


import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.album.dimens.AlbumListDimens
import app.album.mode.AlbumUIState
import app.foundation.style.LocalPicchiColors
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.foundation.ext.clickableNoRippleWithTag

@Composable
fun AlbumListOverlay(viewModel: AlbumViewModel, uiState: AlbumUIState) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
    ) {
        // The spacer leaves a band of topSpacerHeight above the mask that is neither dimmed nor
        // able to close the list.
        Spacer(modifier = Modifier.height(AlbumListDimens.topSpacerHeight))
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalPicchiColors.current.opacityBlack50)
                .clickableNoRippleWithTag(
                    key = "album_list_overlay_mask",
                    onClick = { viewModel.toggleAlbumList() }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(
                            RoundedCornerShape(
                                bottomStart = 12.dp,
                                bottomEnd = 12.dp
                            )
                        )
                        .background(LocalPicchiColors.current.backgroundPrimaryWhite)
                        .clickableNoRippleWithTag(
                            key = "album_list_content",
                            onClick = { /* Prevent background click from closing list */ }
                        ),
                    contentAlignment = Alignment.TopStart
                ) {

                    // The height is itemHeight times the album count, with minListHeight as the
                    // floor. For example, an itemHeight of 56.dp with 3 albums gives 168.dp unless
                    // minListHeight is larger, and an empty list gets minListHeight rather than
                    // zero.
                    val listHeight = (AlbumListDimens.itemHeight * uiState.albums.size)
                        .coerceAtLeast(AlbumListDimens.minListHeight) // Ensure minimum height

                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(listHeight) // Height based on item count
                            .testTag("album_list"), // Add test tag for the album list
                    ) {
                        // The row tags follow list position, so tests find rows by index, and a
                        // tag points to a different album when the list order changes.
                        itemsIndexed(uiState.albums) { index, album ->
                            Box(
                                modifier = Modifier.testTag("album_row_$index")
                            ) {
                                AlbumRow(
                                    album = album,
                                    onAlbumClick = remember(viewModel, album) {
                                        AlbumSelectAction(viewModel, album)
                                    }
                                )
                            }
                        }
                    }

                }
                // The weighted spacer takes the height left below the panel; it has no click
                // handler, so taps there reach the mask and close the list.
                Spacer(modifier = Modifier.weight(1f))
            }

        }
    }
}
