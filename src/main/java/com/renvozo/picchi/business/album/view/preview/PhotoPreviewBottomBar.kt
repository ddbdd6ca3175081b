/*
 * Draws the bottom bar of the album photo preview, choosing one of three layouts from the album
 * mode in the view model's config and from its collected UI state. Lora mode shows a group
 * selection bar. Multiple mode with at least one selected photo shows a strip of selected
 * thumbnails, a selection info line and next (and sometimes auto-enhance) buttons. Any other
 * non-multiple mode shows a single next button. The thumbnail strip and the pager share one
 * PagerState: tapping a thumbnail scrolls the pager to that photo, and paging makes the strip
 * highlight and reveal the current photo.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.sydavia.SydaViaImage
import app.album.mode.AlbumMode
import app.album.mode.AlbumUIState
import app.album.mode.MediaItem
import com.renvozo.picchi.R
import com.renvozo.picchi.business.album.view.AutoEnhanceAlbumButton
import com.renvozo.picchi.business.album.view.bottomselection.LoraBottomSelectionBar
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.ext.debouncedClickableWithTag
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.album.commercial.CommercialPreviewBanner

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Page lookups come from the caller: getPhoto maps a pager page index to its item and getCount
 * gives the page count. The thumbnail strip uses both to turn a tapped item back into a page.
 * enabled gates only the single-mode next button, and modifier is applied to the outer Box of
 * whichever branch is drawn.
 */
@Composable
fun PhotoPreviewBottomBar(
    viewModel: AlbumViewModel,
    getPhoto: (Int) -> MediaItem?,
    getCount: () -> Int,
    pagerState: PagerState,
    currentPhoto: MediaItem?,
    enabled: Boolean,
    modifier: Modifier,
) {
    // Collecting the flow as state recomposes this bar on every emission. The selection, Lora
    // index, live-photo flag and commercial info below are all read from this snapshot.
    val state by viewModel.uiState.collectAsState()
    val isLoraMode = viewModel.config.mode is AlbumMode.LoraAlbumMode
    val isMultipleMode = viewModel.config.mode is AlbumMode.MultipleAlbumMode
    // This bottom inset is added to the bottom padding of the multiple and single layouts so their
    // content clears the system navigation bar. The Lora branch does not add it.
    val navBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val scope = rememberCoroutineScope()

    val selectedPhotos = state.selectedPhotos
    // Branches are tried in order. Multiple mode with no selected photos matches none of them, so
    // nothing is drawn.
    when {
        isLoraMode -> {
            val loraGroups = state.selectedGroups ?: emptyList()
            // Keyed on the current photo's id, this reruns tapLoraIndexForPhoto each time the
            // pager settles on a photo with a different id, including a change to or from null. A
            // restart cancels the run in progress.
            LaunchedEffect(currentPhoto?.id) {
                tapLoraIndexForPhoto(currentPhoto, viewModel)
            }
            Box(
                modifier = modifier.fillMaxWidth(),
            ) {
                // The item and deselect callbacks are the ApiServiceProvider, UploadTask and
                // ComposeRenderer objects as they stand. Confirming finishes with false, the same
                // value the plain next buttons pass.
                LoraBottomSelectionBar(
                    viewModel = viewModel,
                    selectedGroups = loraGroups,
                    currentLoraIndex = state.loraIndex,
                    onItemClickWithContent = ApiServiceProvider(viewModel, getCount, scope, getPhoto, pagerState),
                    onItemClickEmpty = UploadTask(viewModel),
                    onDeselect = ComposeRenderer(viewModel, 0),
                    onConfirmClick = { viewModel.onFinishClick(false) },
                )
            }
        }

        isMultipleMode && selectedPhotos.isNotEmpty() -> {
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .background(color = PicchiTheme.colors.opacityBlack50)
                    .padding(
                        top = 16.dp,
                        bottom = 20.dp + navBottom,
                    ),
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // This live-photo flag reaches the list's isSelected parameter. There it
                    // controls the live-photo badge on every thumbnail, not which thumbnail is
                    // highlighted.
                    val itemType = state.isLivePhotoMode
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                    ) {
                        // onSelect receives getPhoto and onClick receives getCount; the list uses
                        // them to find a tapped item's pager page.
                        SelectedPhotosThumbnailList(
                            items = selectedPhotos,
                            currentItem = currentPhoto,
                            onSelect = getPhoto,
                            onClick = getCount,
                            pagerState = pagerState,
                            isSelected = itemType,
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // Chooses between two layouts. One is a centred info line above auto-enhance
                    // and next buttons that split the width equally. The other is a single row
                    // with the info line beside a fixed 100dp next button.
                    val shouldShowUploadHint = viewModel.shouldShowAutoEnhance()
                    if (shouldShowUploadHint) {
                        // Keyed on the view model, the exposure is reported once each time this
                        // branch enters composition, not on every recomposition. Leaving the
                        // branch and coming back reports it again.
                        LaunchedEffect(viewModel) {
                            viewModel.reportAutoEnhanceEntryExposure()
                        }
                        PreviewSelectionInfo(
                            selectedInfo = state,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(24.dp)
                                .padding(horizontal = 16.dp),
                            showUploadHint = true,
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // This is the only button here that calls onFinishClick with true.
                            AutoEnhanceAlbumButton(
                                modifier = Modifier
                                    .weight(1f),
                                key = "album_preview_auto_enhance",
                                tint = PicchiTheme.colors.contentWhite,
                                onClick = { viewModel.onFinishClick(true) },
                            )
                            PreviewNextButton(
                                model = viewModel,
                                modifier = Modifier.weight(1f),
                            )
                        }
                        // The 30dp gap below the buttons appears only in the auto-enhance layout.
                        Spacer(
                            modifier = Modifier
                                .height(30.dp)
                        )
                    } else {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            PreviewSelectionInfo(
                                selectedInfo = state,
                                modifier = Modifier.weight(1f),
                            )
                            PreviewNextButton(
                                model = viewModel,
                                modifier = Modifier.width(100.dp),
                            )
                        }
                    }
                }
            }
        }

        // Covers every non-multiple mode other than Lora, which the first branch has already
        // taken.
        !isMultipleMode -> {
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .drawBehind { }
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = 40.dp + navBottom,
                    ),
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter),
                ) {
                    // This uses plain clickable gated by enabled. The photo passed to nextSingle
                    // may be null. A photo already picked (the upload consent was turned down, say)
                    // goes on to finish; toggling it would drop it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(PicchiTheme.colors.backgroundPrimaryWhite)
                            .clickable(enabled = enabled) { currentPhoto?.let { p -> if (viewModel.uiState.value.selectedPhotos.any { it.id == p.id }) viewModel.onFinishClick(false) else viewModel.togglePhotoSelection(p) } }
                            .testTag("album_preview_next_single"),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(R.string.button_next),
                            color = PicchiTheme.colors.contentPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Always finishes with onFinishClick(false) through debouncedClickable. Unlike the single-mode
 * button, it ignores the enabled flag of the bottom bar.
 */
@Composable
fun PreviewNextButton(
    model: AlbumViewModel,
    modifier: Modifier,
) {
    Box(
        modifier = modifier
            .height(40.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(PicchiTheme.colors.backgroundPrimaryWhite)
            .debouncedClickable(onClick = { model.onFinishClick(false) })
            .testTag("album_preview_next"),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.button_next),
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Children stack in declaration order: the image, then the live-photo badge, then, when selected,
 * a 60% black scrim with a check and finally a white border. Because the scrim fills the box after
 * the badge, it covers the badge on the selected thumbnail. tag is passed as the key of
 * debouncedClickableWithTag.
 */
@Composable
fun PreviewSelectThumbnail(
    item: MediaItem,
    isSelected: Boolean,
    showBadge: Boolean,
    tag: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(48.dp)
            .clip(RoundedCornerShape(8.dp))
            .debouncedClickableWithTag(
                key = tag,
                onClick = { onClick() },
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        SydaViaImage(
            model = item.uri,
            size = 48.dp,
            cornerRadius = 8.dp,
        )

        if (showBadge) {
            // A 14dp box with 7dp corners is a circle, inset 3dp from the top-left corner.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(3.dp)
                    .size(14.dp)
                    .clip(RoundedCornerShape(7.dp))
                    .background(Color.Black.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center,
            ) {
                IconFontRes(
                    resId = R.string.icon_font_code_livephoto,
                    fontSize = 10.sp,
                    color = Color.White,
                )
            }
        }

        if (isSelected) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.Black.copy(alpha = 0.6f)),
                contentAlignment = Alignment.Center,
            ) {
                IconFontRes(
                    resId = R.string.icon_font_code_check,
                    color = PicchiTheme.colors.contentWhite,
                    fontSize = 20.sp,
                )
            }
            // The border is a separate box after the scrim, so it draws over the darkened image
            // rather than under it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .border(
                        width = 1.5.dp,
                        color = PicchiTheme.colors.contentWhite,
                        shape = RoundedCornerShape(8.dp),
                    ),
            )
        }
    }
}

/**
 * There are three outcomes: a non-null commercial banner is shown, a null commercial state shows
 * the uploaded-count tip, and a commercial state without a banner shows nothing. showUploadHint
 * centres the content and also asks the banner to centre itself.
 */
@Composable
fun PreviewSelectionInfo(
    selectedInfo: AlbumUIState,
    modifier: Modifier,
    showUploadHint: Boolean = false,
) {
    val commercialUiState = selectedInfo.commercial
    val commercialBannerUiState = commercialUiState?.banner
    Box(
        modifier = modifier,
        contentAlignment = if (showUploadHint) Alignment.Center else Alignment.CenterStart,
    ) {
        when {
            commercialBannerUiState != null -> {
                CommercialPreviewBanner(
                    state = commercialBannerUiState,
                    modifier = Modifier.fillMaxWidth(),
                    isCentered = showUploadHint,
                )
            }

            selectedInfo.commercial == null -> {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_album_upload_counter),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(PicchiTheme.colors.contentWhite),
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // Step-based auto-size shrinks the tip from 12sp down to 8sp to fit one line.
                    // Text still too long at 8sp is ellipsized.
                    androidx.compose.foundation.text.BasicText(
                        text = stringResource(R.string.album_uploaded_count_tip),
                        style = androidx.compose.ui.text.TextStyle(color = PicchiTheme.colors.contentWhite, fontSize = 12.sp),
                        autoSize = TextAutoSize.StepBased(minFontSize = 8.sp, maxFontSize = 12.sp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/**
 * Highlights the thumbnail whose id equals the current photo and keeps it in view. Tapping a
 * thumbnail moves the pager to the matching page.
 */
@Composable
fun SelectedPhotosThumbnailList(
    items: List<MediaItem>,
    currentItem: MediaItem?,
    onSelect: (Int) -> MediaItem?,
    onClick: () -> Int,
    pagerState: PagerState,
    isSelected: Boolean,
) {
    // With no current photo the id falls back to 0L, so only an item with that id would be
    // highlighted.
    val currentPhotoId = currentItem?.id ?: 0L
    val listState = rememberLazyListState()

    // Remembered across recompositions and seeded with the first size, so the first run of the
    // effect below sees equal counts and does not scroll on entry.
    var previousCount by remember { mutableIntStateOf(items.size) }

    // Scroll to the newest thumbnail when photos were added
    LaunchedEffect(items.size) {
        val currentCount = items.size

        // Only growth scrolls: going from 3 to 4 items animates to index 3, while going from 4 to
        // 3 just records the new count.
        if (currentCount > previousCount && items.isNotEmpty()) {
            listState.animateScrollToItem(items.size - 1)
        }

        previousCount = currentCount
    }

    // Bring the current photo's thumbnail into view if it is off screen
    LaunchedEffect(currentPhotoId, items) {
        // A key change within these 100 ms cancels the pending check. During fast paging only the
        // last photo's thumbnail is checked.
        delay(100)

        val index = items.indexOfFirst { it.id == currentPhotoId }
        if (index >= 0 && index < items.size) {
            // Visibility is taken from the last completed layout, so a partly visible thumbnail
            // counts as visible and is not scrolled.
            val visibleItems = listState.layoutInfo.visibleItemsInfo
            val isVisible = visibleItems.any { it.index == index }

            if (!isVisible) {
                // Jumps without animation, placing the item at the start of the viewport as far as
                // the list bounds allow.
                listState.scrollToItem(index)
            }
        }
    }

    val scope = rememberCoroutineScope()
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxSize()
                .testTag("album_preview_thumb_list"),
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Here isSelected means the current photo, and the list's own isSelected flag becomes
            // showBadge for every item.
            items(items) { item ->
                PreviewSelectThumbnail(
                    item = item,
                    isSelected = item.id == currentPhotoId,
                    showBadge = isSelected,
                    tag = "album_preview_thumb",
                    onClick = {
                        val index = (0 until onClick()).indexOfFirst { onSelect(it)?.id == item.id }
                        if (index >= 0) {
                            // scrollToPage is a suspend call, so it runs in the composition-bound
                            // scope and moves the pager instantly without animation.
                            scope.launch {
                                pagerState.scrollToPage(index)
                            }
                        }
                    },
                )
            }
        }
    }
}
