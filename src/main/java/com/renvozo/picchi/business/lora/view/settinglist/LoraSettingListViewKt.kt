/*
 * Renders a scrollable list of LoraItemSnapshot rows, with a bottom bar laid over it that shows
 * the remaining creation count, an unlock link and an upload button. LoraSettingListView finds the
 * first restorable item once per composition and passes that index to LoraSettingList, which puts
 * the waiting-limit hint row above that one item. When the list is empty, a single
 * LoraSettingEmptyItem is emitted instead of rows. The file holds no state of its own: every user
 * action goes straight to the caller's callbacks.
 */
package com.renvozo.picchi.business.lora.view.settinglist

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * The nullable callbacks are passed down unchanged, so the row view gets null when the caller
 * supplies none. remainingCount may be null, and the caption then shows "-". The tip glyph appears
 * only when freeCount is positive.
 */
@Composable
fun LoraSettingListView(
    items: List<LoraItemSnapshot>,
    onCancelClick: (LoraItemSnapshot) -> Unit,
    onRetryClick: (LoraItemSnapshot) -> Unit,
    onEditItem: (LoraItemSnapshot) -> Unit,
    onApplyItem: (LoraItemSnapshot) -> Unit,
    onRestoreItem: (LoraItemSnapshot) -> Unit,
    onReUpload: (LoraItemSnapshot) -> Unit,
    remainingCount: Int?,
    freeCount: Int,
    onUnlockMore: () -> Unit,
    onCreationCountTipClick: () -> Unit,
    onUploadClick: () -> Unit,
    onDetail: ((LoraItemSnapshot) -> Unit)?,
    onRemove: ((LoraItemSnapshot) -> Unit)?,
    onRename: ((LoraItemSnapshot) -> Unit)?,
    onLoadMore: ((LoraItemSnapshot) -> Unit)?,
    modifier: Modifier
) {
    // index of the first restorable item, or -1 if there is none
    val firstRestorableIndex = items.indexOfFirst { isRestorable(it) }
    // The 108dp of bottom content padding lets the last row scroll up past the overlaid bottom bar
    // instead of staying hidden under it; the 40dp part equals the height of the gradient strip.
    val scrollBottomInset = 68.dp + 40.dp

    // The Box stacks its children, and the bottom Column is declared after the LazyColumn, so the
    // bar draws on top of the list rows.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = scrollBottomInset),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // With no items, the list scope gets one empty-state item, so the upload action can be
            // reached both there and from the bottom button.
            if (items.isEmpty()) {
                item {
                    LoraSettingEmptyItem(
                        modifier = Modifier,
                        onUploadClick = onUploadClick
                    )
                }
                // This return leaves only the LazyColumn content lambda, so no list rows are
                // added; the bottom bar below is still composed.
                return@LazyColumn
            }
            LoraSettingList(
                modifier = Modifier,
                items = items,
                firstRestorableIndex = firstRestorableIndex,
                onCancelClick = onCancelClick,
                onRetryClick = onRetryClick,
                onEditItem = onEditItem,
                onApplyItem = onApplyItem,
                onRestoreItem = onRestoreItem,
                onReUploadClick = onReUpload,
                onRename = onRename,
                onClick = onDetail,
                onRemove = onRemove,
                onLoadMore = onLoadMore
            )
        }
        // Aligned to BottomCenter inside the Box, this bar overlays the list rather than taking
        // space from it. Without the content padding, the last rows would end up under it.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This 40dp strip fades from transparent to the bar's background colour, so rows
            // scrolling beneath it fade out instead of being cut off sharply.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                PicchiTheme.colors.backgroundPrimaryWhite
                            )
                        )
                    )
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(PicchiTheme.colors.backgroundPrimaryWhite),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The count fills a formatted string resource. For example, remainingCount = 2
                    // passes "2", and null passes "-", so the caption renders either way.
                    Text(
                        text = stringResource(
                            R.string.creation_times_remain,
                            remainingCount?.toString() ?: "-"
                        ),
                        color = PicchiTheme.colors.contentSecondary,
                        fontSize = 12.sp,
                        maxLines = 1
                    )
                    // The spacer and tip glyph are added together, so when freeCount is 0 or
                    // negative the caption sits with no gap before the 12dp spacer.
                    if (freeCount > 0) {
                        Spacer(modifier = Modifier.width(6.dp))
                        // This glyph comes from a string resource and is drawn as text at 16sp,
                        // against the 12sp caption beside it. Tapping it calls
                        // onCreationCountTipClick through the debounced, ripple-free click
                        // modifier.
                        Text(
                            text = stringResource(R.string.rds_ic_error),
                            modifier = Modifier.debouncedClickableNoRipple(onClick = onCreationCountTipClick),
                            color = PicchiTheme.colors.contentPrimary,
                            fontSize = 16.sp, // 比相邻小号文字稍大一点
                        )
                    }
                    // The whole inner Row is one click target, so a tap on either the label or the
                    // arrow glyph calls onUnlockMore once.
                    Spacer(modifier = Modifier.width(12.dp))
                    // 查看更多
                    Row(
                        modifier = Modifier.debouncedClickableNoRipple(onClick = onUnlockMore),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.view_more_unlock_times),
                            color = PicchiTheme.colors.backgroundBrand,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1
                        )
                        Spacer(modifier = Modifier.width(2.dp))
                        Text(
                            text = stringResource(R.string.rds_ic_arrow_right),
                            color = PicchiTheme.colors.backgroundBrand,
                            fontSize = 12.sp,
                        )
                    }

                }
                // This button calls the same onUploadClick as the empty-state prompt. The 40dp
                // height with a 20dp corner radius gives fully rounded ends.
                Button(
                    onClick = onUploadClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 16.dp)
                        .height(40.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = PicchiTheme.colors.backgroundBtnBlack
                    ),
                ) {
                    Text(
                        text = stringResource(R.string.start_upload_photo),
                        fontSize = 14.sp,
                    )
                }
            }
        }
    }
}

/**
 * Draws a centred caption between two short hairline dividers. The list inserts it only above the
 * first restorable item.
 */
@Composable
internal fun RestorableLoraHintRow(
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The two divider boxes have the same fixed 49dp width, so the caption between them stays
        // centred.
        Box(
            modifier = Modifier
                .width(49.dp)
                .height(0.5.dp)
                .background(PicchiTheme.colors.borderPrimary)
        )
        // The literal 3 is passed as the format argument. weight(1f) gives the caption all the
        // width left after the two dividers and the 12dp gaps, so long text wraps in the middle.
        Text(
            text = stringResource(R.string.task_wait_limit, 3),
            modifier = Modifier.weight(1f),
            color = PicchiTheme.colors.contentQuaternary,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
        )
        Box(
            modifier = Modifier
                .width(49.dp)
                .height(0.5.dp)
                .background(PicchiTheme.colors.borderPrimary)
        )
    }
}

/** Paused models (kept but no longer running) can be restored; see [isTaskPaused]. */
fun isRestorable(item: LoraItemSnapshot): Boolean = item.isTaskPaused()

/**
 * The list rows: one [LoraItemView] per item, with the waiting-limit hint above the first
 * restorable item.
 */
fun LazyListScope.LoraSettingList(
    modifier: Modifier,
    items: List<LoraItemSnapshot>,
    firstRestorableIndex: Int,
    onCancelClick: (LoraItemSnapshot) -> Unit,
    onRetryClick: (LoraItemSnapshot) -> Unit,
    onEditItem: (LoraItemSnapshot) -> Unit,
    onApplyItem: (LoraItemSnapshot) -> Unit,
    onRestoreItem: (LoraItemSnapshot) -> Unit,
    onReUploadClick: (LoraItemSnapshot) -> Unit,
    onRename: ((LoraItemSnapshot) -> Unit)?,
    onClick: ((LoraItemSnapshot) -> Unit)?,
    onRemove: ((LoraItemSnapshot) -> Unit)?,
    onLoadMore: ((LoraItemSnapshot) -> Unit)?,
) {
    // Keys must be unique within a lazy list, and Compose rejects duplicate keys at runtime, so
    // two snapshots with the same taskId would fail. Keying by taskId keeps each row's remembered
    // state attached to its task when items are reordered.
    itemsIndexed(items, key = { _, item -> item.taskId }) { index, item ->
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The hint sits inside the same keyed item as its row, so the two move together. When
            // no item is restorable, firstRestorableIndex is -1 and no index matches. If items
            // before the first restorable one are removed, the index is recomputed on the next
            // composition.
            if (index == firstRestorableIndex) RestorableLoraHintRow()
            // onClick and onLoadMore are each wrapped into a no-argument lambda bound to this
            // item, or stay null when absent. onRemove is handed to both onDelete and onClose.
            // onApplyItem goes to onUpgrade and onRestoreItem goes to onShare; the other callbacks
            // keep their item parameter.
            LoraItemView(
                item = item,
                onCancel = onCancelClick,
                onRetry = onRetryClick,
                onDetailsClick = onClick?.let { { it(item) } },
                onUpgrade = onApplyItem,
                onShare = onRestoreItem,
                onReupload = onReUploadClick,
                onContactSupport = onLoadMore?.let { { it(item) } },
                onDelete = onRemove,
                onRename = onRename,
                onSelect = onEditItem,
                onClose = onRemove,
                modifier = modifier,
            )
        }
    }
}

/** Shown instead of the list when there is no model yet: a prompt to upload photos. */
@Composable
fun LoraSettingEmptyItem(modifier: Modifier, onUploadClick: () -> Unit) {
    // The 48dp vertical padding and centred alignment place the prompt inside the list area.
    // Because it is a list item, it scrolls like the rows do.
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(text = stringResource(R.string.base_my_lora), color = PicchiTheme.colors.contentPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        // The prompt text itself is the tap target, through the debounced, ripple-free click
        // modifier. It has no button styling, unlike the bottom upload button.
        Text(
            text = stringResource(R.string.start_upload_photo),
            modifier = Modifier.debouncedClickableNoRipple(onClick = onUploadClick),
            color = PicchiTheme.colors.contentSecondary,
            fontSize = 12.sp
        )
    }
}
