/*
 * Renders the album page's bottom panel, choosing its content from the page mode in config. In
 * multiple-album mode it shows an optional commercial banner above the selection bar. The
 * rounded-top gradient background appears only when that banner exists. In Lora mode it shows the
 * Lora slot bar, wired to view-model callbacks. Any other mode leaves the panel empty.
 */
package com.renvozo.picchi.business.album.view.bottomselection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.album.commercial.CommercialSelectionBanner
import app.album.commercial.brownGradient
import app.album.commercial.warmGradient
import app.album.mode.AlbumMode
import app.album.mode.AlbumPageParams
import app.album.mode.AlbumUIState
import com.renvozo.picchi.business.album.model.CommercialBannerKind
import com.renvozo.picchi.business.album.viewmodel.AlbumMembershipRequest
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.VipMemberType

@Composable
fun BottomSelectionArea(
    modifier: Modifier,
    viewModel: AlbumViewModel,
    uiState: AlbumUIState,
    config: AlbumPageParams
){
    val albumMode = config.mode
    // The banner is null when uiState.commercial is null or carries no banner; that null both
    // hides the banner and drops the background styling below.
    val banner = uiState.commercial?.banner

    // Styling applies only for multiple-album mode with a banner: PLUS_MORE banners get
    // brownGradient and every other kind gets warmGradient, otherwise the plain Modifier leaves
    // the box unstyled.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (albumMode is AlbumMode.MultipleAlbumMode && banner != null)
                    Modifier
                        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)) // 只有顶部圆角
                        .background(
                            if (banner.kind == CommercialBannerKind.PLUS_MORE) brownGradient
                            else warmGradient
                        )
                else
                    Modifier
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Modes other than these two add nothing to the column.
            if (albumMode is AlbumMode.MultipleAlbumMode){
                banner?.let {
                    CommercialSelectionBanner(
                        state = it,
                        onClick = { viewModel.onCommercialBannerClick() }
                    )
                }
                BottomSelectionBar(
                    viewModel = viewModel,
                    uiState = uiState
                )
            }
            else if (albumMode is AlbumMode.LoraAlbumMode){
                // A null selectedGroups becomes an empty list. Taps on filled slots go through
                // LoraIndexHandler, taps on empty slots only call onLoraSlotTap, and confirming
                // calls onFinishClick(false).
                LoraBottomSelectionBar(
                    viewModel = viewModel,
                    selectedGroups = uiState.selectedGroups ?: emptyList(),
                    currentLoraIndex = uiState.loraIndex,
                    onItemClickWithContent = LoraIndexHandler(viewModel),
                    onItemClickEmpty = { viewModel.onLoraSlotTap(it) },
                    onDeselect = { viewModel.deselectLora(it) },
                    onConfirmClick = { viewModel.onFinishClick(false) }
                )
            }
        }
    }
}
