/*
 * Draws the transparent bar over the photo preview: a round back button that calls closePreview,
 * and, in multiple or Lora modes, a round select toggle pushed to the right edge. Whether the
 * photo is selected is worked out on each recomposition. Lora mode asks isLoraPhotoSelected, and
 * other modes scan uiState.selectedPhotos by id. Tapping the toggle calls that mode's toggle
 * method on the view model. In any other mode only the back button shows.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.album.mode.AlbumMode
import app.album.mode.MediaItem
import app.album.dimens.AlbumListDimens
import app.foundation.style.IconFontRes
import app.foundation.style.getColors
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

/**
 * 图片预览页顶部栏。
 */
@Composable
fun PhotoPreviewTopBar(
    viewModel: AlbumViewModel,
    photo: MediaItem?,
    selectEnabled: Boolean,
    modifier: Modifier,
) {
    // collectAsState subscribes to the view model's uiState flow, so every new state recomposes
    // this bar; outside Lora mode the selection is read from it.
    val uiState by viewModel.uiState.collectAsState()
    val config = viewModel.config
    // A null photo is never selected: the && short-circuits so no lookup runs, and photo is
    // smart-cast to non-null inside the when. Matching is by id, so a selected item with id 7
    // marks a photo with id 7 even if its other fields differ.
    val selected = (photo != null) && when (config.mode) {
        is AlbumMode.LoraAlbumMode -> viewModel.isLoraPhotoSelected(photo)
        else -> uiState.selectedPhotos.any { it.id == photo.id }
    }
    // statusBarsPadding comes before height, so the fixed height applies inside the inset and the
    // bar's total height is the status bar inset plus topBarHeight.
    Box(
        modifier = modifier
            .statusBarsPadding()
            .fillMaxWidth()
            .height(AlbumListDimens.topBarHeight)
            .background(Color.Transparent),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Keyed on viewModel, so the same lambda instance is reused across recompositions
            // instead of a new click handler each time.
            val backCallback = remember(viewModel) {
                { viewModel.closePreview() }
            }
            // 返回按钮
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.2f))
                    .clickable(onClick = backCallback)
                    .testTag("album_preview_back"),
                contentAlignment = Alignment.Center
            ) {
                // 返回箭头图标
                IconFontRes(
                    resId = app.foundation.style.R.string.icon_arrow_right,
                    color = getColors().contentWhite,
                    fontSize = 24.sp
                )
            }
            // Only these two modes get a select button; any other mode falls into the empty
            // branch.
            when (config.mode) {
                is AlbumMode.MultipleAlbumMode,
                is AlbumMode.LoraAlbumMode -> {
                    // weight(1f) takes all the space left in the Row after the back button,
                    // pushing the select button to the far right.
                    Spacer(modifier = Modifier.weight(1f))
                    // Keyed on photo as well, so when the previewed item changes the callback
                    // captures the new one rather than the first.
                    val selectCallback = remember(viewModel, photo) {
                        {
                            // With a null photo a tap does nothing, even though the button stays
                            // clickable whenever selectEnabled is true.
                            if (photo != null) {
                                // The mode is checked again at tap time so Lora selections go
                                // through their own toggle, matching the isLoraPhotoSelected check
                                // used for display.
                                if (config.mode is AlbumMode.LoraAlbumMode) viewModel.toggleLoraPhotoSelection(photo)
                                else viewModel.togglePhotoSelection(photo)
                            }
                        }
                    }
                    // 选择按钮
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.2f))
                            .clickable(enabled = selectEnabled, onClick = selectCallback)
                            .testTag("album_preview_select"),
                        contentAlignment = Alignment.Center
                    ) {
                        // Both states draw a 20dp circle: a filled white one with a black tick
                        // when selected, or a 2dp white ring when not, so the button's look stays
                        // the same size either way.
                        if (selected) {
                            Box(
                                modifier = Modifier
                                    .size(20.dp)
                                    .background(getColors().contentWhite, CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                IconFontRes(
                                    resId = app.foundation.style.R.string.icon_tick2,
                                    color = getColors().contentBlack,
                                    fontSize = 16.sp
                                )
                            }
                        } else {
                            Box(
                                modifier = Modifier
                                    .size(20.dp)
                                    .border(
                                        width = 2.dp,
                                        color = getColors().contentWhite,
                                        shape = CircleShape
                                    )
                            )
                        }
                    }
                }

                else -> {}
            }
        }
    }
}
