/*
 * Composables that draw a bottom card holding a horizontal row of two-slot groups, where every
 * slot is addressed by a Pair of group index and slot index (0 or 1). The caller owns the
 * selection state and passes in the groups and the highlighted slot. User taps travel back up
 * through callbacks, and LoraImageGroup wraps each one with the slot's Pair. The only state held
 * here is the LazyRow's scroll state. A LaunchedEffect moves that scroll state whenever the
 * highlighted slot or the empty-versus-filled status changes.
 */
package com.renvozo.picchi.business.album.view.bottomselection

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.foundation.ext.DashedBorderDrawer
import androidx.compose.ui.draw.drawWithContent
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.album.mode.LoraPhotoItem
import app.sydavia.SydaViaImage

/**
 * 底栏容器：圆角卡片白底
 */
@Composable
fun LoraBottomSelectionBar(
    viewModel: AlbumViewModel,
    selectedGroups: List<Pair<LoraPhotoItem?, LoraPhotoItem?>>,
    currentLoraIndex: Pair<Int, Int>?,
    onItemClickWithContent: (Int, Pair<Int, Int>) -> Unit,
    onItemClickEmpty: (Pair<Int, Int>) -> Unit,
    onDeselect: (Pair<Int, Int>) -> Unit,
    onConfirmClick: () -> Unit
) {
    // Insets of the system navigation bar, turned into padding values and handed to the column
    // content along with everything else.
    val navigationBarPadding = WindowInsets.navigationBars.asPaddingValues()
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp),
        colors = CardDefaults.cardColors(containerColor = PicchiTheme.colors.backgroundWhite),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 8.dp
        )
    ) {
        // The call returns a value that is then invoked with the Card's ColumnScope receiver. Its
        // arguments are positional, so their order must match that function's parameter list.
        LoraBottomSelectionColumnContent(
            navigationBarPadding, selectedGroups, currentLoraIndex, viewModel,
            onItemClickWithContent, onItemClickEmpty, onDeselect, onConfirmClick
        )(this)
    }
}

/**
 * 组列表容器：LazyRow + itemsIndexed
 * 没有任何已选图片时滚到首位（index 0），否则对齐当前选中位
 */
@Composable
fun LoraGroupList(
    selectedGroups: List<Pair<LoraPhotoItem?, LoraPhotoItem?>>,
    currentLoraIndex: Pair<Int, Int>?,
    viewModel: AlbumViewModel,
    onItemClickWithContent: (Int, Pair<Int, Int>) -> Unit,
    onItemClickEmpty: (Pair<Int, Int>) -> Unit,
    onDeselect: (Pair<Int, Int>) -> Unit
) {
    // Remembered across recompositions so the scroll position survives, and the LaunchedEffect
    // below moves it.
    val listState = rememberLazyListState()
    
    // 检查是否有已选图片的组
    val hasSelectedGroups = selectedGroups.any { it.first != null || it.second != null }
    // The pair is split into plain Int keys so that a change in either coordinate restarts the
    // effect; for example, going from (2,0) to (2,1) restarts it and scrolls to group 2 again.
    // Both keys are null when nothing is highlighted.
    val currentLoraIndexFirst = currentLoraIndex?.first
    val currentLoraIndexSecond = currentLoraIndex?.second
    
    // 当选中项变化或已选状态变化时，自动对齐到相应位置
    LaunchedEffect(currentLoraIndexFirst, currentLoraIndexSecond, hasSelectedGroups) {
        // The check order matters: if every group is (null, null), the list goes back to item 0
        // even when a slot is highlighted. Only when some group has a photo is the highlighted
        // group used. The effect is not keyed on selectedGroups itself, so a change in list size
        // alone does not rerun it.
        if (!hasSelectedGroups) {
            // 没有任何已选图片，滚到首位（index 0）
            listState.animateScrollToItem(index = 0, scrollOffset = 0)
        } else if (currentLoraIndex != null) {
            // 对齐到当前选中位
            val firstIndex = currentLoraIndex.first
            // Skips scrolling when the highlighted group lies past the end of the list, such as
            // (5,0) with 3 groups.
            if (firstIndex < selectedGroups.size) {
                // The item index equals the group index because there is exactly one lazy item per
                // group, so group 2 scrolls to item 2 with its start aligned.
                listState.animateScrollToItem(index = firstIndex, scrollOffset = 0)
            }
        }
        // 其他情况保持原滚动位置不变
    }
    
    // The 32dp gap between groups is what the divider offset in LoraImageGroup is measured
    // against, so the two values must change together.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("album_lora_group_list"),
        state = listState,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(32.dp) // 组间距32dp
    ) {
        // Items carry no explicit key, so they are identified by position. isLast is true only for
        // the final index, which hides the divider after the last group.
        itemsIndexed(selectedGroups) { index, group ->
            LoraImageGroup(
                index = index,
                group = group,
                isLast = index == selectedGroups.size - 1,
                currentLoraIndex = currentLoraIndex,
                viewModel = viewModel,
                onItemClickWithContent = onItemClickWithContent,
                onItemClickEmpty = onItemClickEmpty,
                onDeselect = onDeselect
            )
        }
    }
}

/**
 * 单组 UI：组容器 + 2张小方卡间距4dp
 */
@Composable
fun LoraImageGroup(
    index: Int,
    group: Pair<LoraPhotoItem?, LoraPhotoItem?>,
    isLast: Boolean,
    currentLoraIndex: Pair<Int, Int>?,
    viewModel: AlbumViewModel,
    onItemClickWithContent: (Int, Pair<Int, Int>) -> Unit,
    onItemClickEmpty: (Pair<Int, Int>) -> Unit,
    onDeselect: (Pair<Int, Int>) -> Unit
) {
    // The outer Box lets the divider be overlaid on the row without changing the row's measured
    // width.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // 组容器：两张小方卡横排
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp) // 图片间距4dp
        ) {
            // 第1张图片
            LoraImageItem(
                isLandscape = true,
                isSelected = currentLoraIndex != null && currentLoraIndex.first == index && currentLoraIndex.second == 0,
                photoItem = group.first,
                index = Pair(index, 0),
                viewModel = viewModel,
                onItemClickWithContent = { onItemClickWithContent(index, Pair(index, 0)) },
                onItemClickEmpty = { onItemClickEmpty(Pair(index, 0)) },
                onDeselect = { onDeselect(Pair(index, 0)) }
            )
            
            // 第2张图片
            LoraImageItem(
                isLandscape = false,
                isSelected = currentLoraIndex != null && currentLoraIndex.first == index && currentLoraIndex.second == 1,
                photoItem = group.second,
                index = Pair(index, 1),
                viewModel = viewModel,
                onItemClickWithContent = { onItemClickWithContent(index, Pair(index, 1)) },
                onItemClickEmpty = { onItemClickEmpty(Pair(index, 1)) },
                onDeselect = { onDeselect(Pair(index, 1)) }
            )
        }
        
        // 非末组：右侧分割线
        if (!isLast) {
            // Aligned to the group's right edge and shifted 16dp, half of the 32dp LazyRow gap, so
            // it sits centred between groups. offset moves only drawing and placement, not layout
            // size, so the gap stays 32dp.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .offset(x = 16.dp) // 分割线在右侧间距中间（32dp间距的中点）
                    .width(1.dp)
                    .height(24.dp) // 分割线高度24dp，垂直居中
                    .background(PicchiTheme.colors.borderPrimary)
            )
        }
    }
}

/**
 * 单张小方图：选中态、未选边框、空态、删除叉号
 */
@Composable
fun LoraImageItem(
    isLandscape: Boolean,
    isSelected: Boolean,
    photoItem: LoraPhotoItem?,
    index: Pair<Int, Int>,
    viewModel: AlbumViewModel,
    onItemClickWithContent: () -> Unit,
    onItemClickEmpty: () -> Unit,
    onDeselect: () -> Unit
) {
    // 边框颜色：选中=品牌色，空组/有图=第四层背景色
    val borderColor = when {
        // Selection wins over content, so an empty slot that is selected still gets the brand
        // colour.
        isSelected -> PicchiTheme.colors.backgroundBrand
        // This branch yields the same colour as the else branch, so the colour only tells selected
        // apart from unselected.
        photoItem != null -> PicchiTheme.colors.backgroundQuaternary
        else -> PicchiTheme.colors.backgroundQuaternary
    }
    
    // Stacks the 64dp square over its label. The label string comes from isLandscape, which
    // LoraImageGroup sets true for slot 0 and false for slot 1, and its number is index.first + 1,
    // so group 0 shows 1.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The dashed border is drawn only for an empty, unselected slot. Any selected slot, and
        // any slot with a photo, gets a solid 1.5dp border in borderColor.
        Box(
            modifier = Modifier
                .size(64.dp) // 小方图64×64
                .clip(RoundedCornerShape(12.dp)) // 圆角12dp
                .background(PicchiTheme.colors.backgroundWhite) // 卡片白底
                .then(
                    if (!isSelected && photoItem == null) {
                        // 未选中的空态：虚线边框 1.5dp
                        Modifier.drawWithContent(DashedBorderDrawer(1.5.dp, 4.dp, 2.dp, 12.dp, borderColor))
                    } else {
                        // 选中态或有图：实线边框 1.5dp
                        Modifier.border(1.5.dp, borderColor, RoundedCornerShape(12.dp))
                    }
                )
                .clickable {
                    // Fires for taps anywhere on the square that no inner clickable takes. In a
                    // filled slot this means the 4dp ring around the 56dp image, so even a filled
                    // slot can reach the empty callback.
                    onItemClickEmpty()
                }
                .testTag("album_lora_item_${index.first}_${index.second}")
        ) {
            // The image and the close button exist only when the slot has a photo; an empty slot
            // is just the bordered square.
            if (photoItem != null) {
                // 有图状态
                SydaViaImage(
                    photoItem.toUri(),
                    Modifier
                        .align(Alignment.Center)
                        .clickable {
                            // This inner clickable takes taps inside the 56dp image before the
                            // square's clickable does. LoraImageGroup turns them into
                            // onItemClickWithContent(groupIndex, Pair(groupIndex, slot)).
                            onItemClickWithContent()
                        }
                        .testTag("album_lora_item_content_${index.first}_${index.second}"),
                    size = 56.dp,
                    cornerRadius = 8.dp
                )
                
                // 删除叉号：右上角
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .clickable {
                            // Declared last in the Box, so it is drawn on top and gets taps in the
                            // corner where it overlaps the image. Its touch area is the 12dp icon
                            // plus 3dp padding on each side, 18dp in total.
                            onDeselect()
                        }
                        .testTag("album_lora_item_deselect_${index.first}_${index.second}"),
                    contentAlignment = Alignment.TopEnd
                ) {
                    // Marked as decorative with a null contentDescription; the clickable parent
                    // Box does the work.
                    Image(
                        painter = painterResource(R.drawable.album_lora_ic_close),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(3.dp)
                            .size(12.dp)
                    )
                }
            }
        }
        
        // 标签文字：10sp Medium
        Text(
            text = stringResource(
                if (isLandscape) R.string.picchi_lora_tap_role else R.string.picchi_lora_tap_device,
                "${index.first + 1}"
            ),
            modifier = Modifier.padding(top = 4.dp),
            color = PicchiTheme.colors.contentQuaternary, // 小图 label Medium
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 10.sp,
            maxLines = 1
        )
    }
}
