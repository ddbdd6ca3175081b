/*
 * Draws the album's bottom bar of selected photos: a Card with rounded top corners whose content
 * comes from BottomSelectionBarContent, plus a horizontal list of thumbnails for
 * uiState.selectedPhotos. Data flows one way. uiState supplies the list and the live-photo mode,
 * and taps go back to AlbumViewModel: tapping a thumbnail opens preview at its index, and tapping
 * its top-right corner toggles that photo's selection. The list remembers the previous selection
 * count so it scrolls to the end only when the selection grows.
 */
package com.renvozo.picchi.business.album.view.bottomselection

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.album.mode.AlbumUIState
import app.album.mode.MediaItem
import app.sydavia.SydaViaImage
import app.foundation.style.IconFontRes
import com.renvozo.picchi.R
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.foundation.ext.clickableNoRippleWithTag
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * 底部已选中图片选择栏
 */
@Composable
fun BottomSelectionBar(
    viewModel: AlbumViewModel,
    uiState: AlbumUIState
) {
    // The navigation-bar insets are read here as padding and handed to the content, so the bar's
    // contents can stay clear of the system navigation bar.
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues()
    
    // Only the top corners are rounded because the card sits at the bottom edge of the screen.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        colors = CardDefaults.cardColors(
            containerColor = PicchiTheme.colors.backgroundPrimaryWhite
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 8.dp
        ),
        content = BottomSelectionBarContent(viewModel, bottomPadding, uiState)
    )
}

/**
 * 已选中图片的缩略图
 */
@Composable
internal fun SelectedPhotoThumbnail(
    viewModel: AlbumViewModel,
    photo: MediaItem,
    index: Int,
    isFirst: Boolean,
    isLivePhotoMode: Boolean,
) {
    // 设置 Box 的宽度和高度
    Box(
        modifier = Modifier
            .width(if (isFirst) 68.dp else 56.dp)
            .height(56.dp),
        contentAlignment = Alignment.TopStart  // 明确指定子元素从左上角对齐
    ) {
        // 缩略图容器
        Box(
            modifier = Modifier
                .width(56.dp)
                .height(56.dp)
                .align(if (isFirst) Alignment.CenterEnd else Alignment.Center)  // 首个靠右，其余居中
                .clip(RoundedCornerShape(8.dp))
                .background(PicchiTheme.colors.backgroundSecondaryGray)
                .border(
                    width = 1.dp,
                    color = Color.Black.copy(alpha = 0.1f),
                    shape = RoundedCornerShape(8.dp)
                )
                .clickableNoRippleWithTag(
                    key = "album_bottom_thumb_${index}",
                    onClick = remember(viewModel, index) { { viewModel.navigateToPreview(index, true) } }
                )
        ) {
            // The image is loaded at thumbnail size with highQuality off, since it is only shown
            // at 56dp.
            SydaViaImage(
                model = photo.uri,
                size = 56.dp,
                cornerRadius = 8.dp,
                highQuality = false
            )

            // 实况照片角标
            if (isLivePhotoMode) {
                // The badge is a 14dp circle, because a 7dp corner radius is half its size, inset
                // 3dp from the top-left. It shows on every thumbnail whenever the whole screen is
                // in live-photo mode, not per photo.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(3.dp)
                        .size(14.dp)
                        .background(
                            color = Color.Black.copy(alpha = 0.3f),
                            shape = RoundedCornerShape(7.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // This glyph comes from a string resource rendered as an icon font, so its
                    // size is set in sp.
                    IconFontRes(
                        resId = R.string.album_iconfont_live_photo,
                        fontSize = 10.sp,
                        color = Color.White,
                    )
                }
            }
        }

        // 右上角删除按钮（已选中）
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(30.dp)
                .clickableNoRippleWithTag(
                    key = "album_bottom_thumb_remove_${index}",
                    onClick = remember(viewModel, photo) { { viewModel.togglePhotoSelection(photo) } }
                )
        )

        // The 12dp check mark sits 3dp inside the top-right corner, within the 30dp remove tap
        // area declared just before it. It is only an indicator and has no click handler of its
        // own.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(3.dp)
                .size(12.dp),
            contentAlignment = Alignment.Center
        ) {
            // contentDescription is null, so accessibility services treat the check mark as
            // decorative.
            Image(
                painter = painterResource(R.drawable.album_selected_check_12_ic),
                contentDescription = null,
                modifier = Modifier.size(12.dp)
            )
        }
    }
}

/**
 * 底部已选中照片缩略图列表
 */
@Composable
internal fun SelectedPhotosThumbnailList(
    viewModel: AlbumViewModel,
    uiState: AlbumUIState
) {
    // The order of this list sets both the displayed order and the index passed to preview.
    val selectedPhotos = uiState.selectedPhotos
    // The list state is remembered so scroll position survives recomposition, and the effect below
    // uses it for programmatic scrolling.
    val listState = rememberLazyListState()
    // The background color is read once here so the fade drawer below can be remembered keyed on
    // it.
    val bgColor = PicchiTheme.colors.backgroundPrimaryWhite

    // 记录上一次选择数量，用于检测新增选中
    val previousSelectedCount = remember { mutableIntStateOf(selectedPhotos.size) }

    // 当选择数量增加时，滚动到最后
    LaunchedEffect(selectedPhotos.size) {
        // The effect also runs on first composition, but the counter starts at the current size,
        // so nothing scrolls then. For example, going from 3 to 4 selected gives 4 > 3, so the
        // list scrolls to index 3. Going from 4 to 3 does not scroll.
        if (selectedPhotos.size > previousSelectedCount.intValue && selectedPhotos.isNotEmpty()) {
            // 有新增选中，滚动到最后
            listState.animateScrollToItem(selectedPhotos.size - 1)
        }
        // The counter is updated on every run, including shrinks, so a later growth is compared
        // with the latest size.
        previousSelectedCount.intValue = selectedPhotos.size
    }

    // The fade box is declared after the LazyRow, so it draws on top of the row's right edge.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The row fills the parent, and items are spaced 4dp apart.
        LazyRow(
            modifier = Modifier
                .fillMaxSize()
                .testTag("album_bottom_thumb_list"),
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Keys are the photo URIs, so item state follows each photo when others are removed.
            // Duplicate keys are not allowed in a lazy list, so every selected photo needs a
            // distinct uri. Only index 0 gets the wider 68dp slot, which leaves a 12dp leading
            // gap.
            itemsIndexed(
                items = selectedPhotos,
                key = { _, photo -> photo.uri }
            ) { index, photo ->
                SelectedPhotoThumbnail(
                    viewModel = viewModel,
                    photo = photo,
                    index = index,
                    isFirst = index == 0,
                    isLivePhotoMode = uiState.isLivePhotoMode,
                )
            }
        }

        // 右侧渐隐效果
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .width(26.dp)
                .fillMaxHeight()
                .drawBehind(
                    remember(bgColor) {
                        // The drawer is rebuilt only when the background color changes. It paints
                        // over the last 26dp of the row.
                        FadeEdgeDrawer(bgColor)
                    }
                )
        )
    }
}
