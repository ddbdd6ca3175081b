package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renvozo.picchi.business.aldedex.model.AldeDexRatioType
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import com.renvozo.picchi.foundation.components.CompareButton
import com.renvozo.picchi.foundation.components.PicchiRuler
import com.renvozo.picchi.foundation.components.UndoRedoButton
import com.renvozo.picchi.foundation.style.PicchiTheme

// Bottom control bar of the native edit screen: undo and redo,
// compare, the centred content slot, the rotation ruler and the ratio selector.
/** 显示数值滑杆的调节项 */
val AdjustItemNames = setOf("Brightness", "Contrast", "Exposure", "Saturation")

// ── 底部操作栏（高度 56dp） ────────────────────────────────────────
// 含撤销/重做 + 滑杆 + Compare，高度 56dp

@Composable
fun BottomControlBar(
    rootViewModel: AldeDexRootVM,
    testTagSuffix: String,
    subItemName: String? = null,
    sliderProgress: Float = 0f,
    onSliderStart: (() -> Unit)? = null,
    onSliderValueChange: ((Float) -> Unit)? = null,
    onSliderEnd: (() -> Unit)? = null,
    tabHint: String? = null,
    previewAspectRatio: Float = 0f,
    ratioType: AldeDexRatioType? = null,
    onRotationChange: ((Float) -> Unit)? = null,
    onRatioChange: ((AldeDexRatioType) -> Unit)? = null,
    /** 非空时在中间显示该内容，替代滑杆布局 */
    centerContent: (@Composable () -> Unit)? = null,
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes in the background
    // show up on return.
    val uiState by rootViewModel.uiStateFlow.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // hiddenCompare removes the whole 56dp bar, including undo/redo and any centre content.
        // The ruler and ratio selector below are still shown.
        if (!uiState.hiddenCompare) {
            // A non-null centerContent replaces the slider layout. The slider arguments are then
            // ignored even when subItemName is an adjust item.
            if (centerContent != null) {
                // 自定义中间区域：左右按钮独立定位
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Undo/redo can be hidden on its own. Compare still shows whenever the bar
                    // does.
                    if (!uiState.hiddenUndoRedo) {
                        UndoRedoButton(
                            canUndo = uiState.canUndo,
                            canRedo = uiState.canRedo,
                            onUndo = rootViewModel::undo,
                            onRedo = rootViewModel::redo,
                            testTagUndo = aldeDexTag(testTagSuffix, "undo"),
                            testTagRedo = aldeDexTag(testTagSuffix, "redo"),
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(start = 16.dp),
                        )
                    }
                    // Undo/redo and Compare are aligned separately in the Box, so this slot stays
                    // centred on the bar whatever their widths are.
                    Box(
                        modifier = Modifier.align(Alignment.Center),
                        contentAlignment = Alignment.Center,
                    ) {
                        centerContent()
                    }
                    // Compare uses the same begin/end handlers and test tag in both layouts.
                    CompareButton(
                        onCompareStart = rootViewModel::compareBegin,
                        onCompareEnd = rootViewModel::compareEnd,
                        compareEnable = uiState.compareEnable,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 16.dp)
                            .testTag(aldeDexTag(testTagSuffix, "compare")),
                    )
                }
            } else {
                // 默认：撤销/重做 + 滑杆（若有）或弹簧 + Compare
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (!uiState.hiddenUndoRedo) {
                        UndoRedoButton(
                            canUndo = uiState.canUndo,
                            canRedo = uiState.canRedo,
                            onUndo = rootViewModel::undo,
                            onRedo = rootViewModel::redo,
                            testTagUndo = aldeDexTag(testTagSuffix, "undo"),
                            testTagRedo = aldeDexTag(testTagSuffix, "redo"),
                        )
                    }
                    // The slider needs both an adjust item name and a value callback. A null or
                    // unlisted subItemName falls through to the spacer.
                    if (subItemName in AdjustItemNames && onSliderValueChange != null) {
                        AldeDexAdjustSlider(
                            currentValue = sliderProgress,
                            onValueChange = onSliderValueChange,
                            onSlideBegin = onSliderStart,
                            onSlideEnd = onSliderEnd,
                            modifier = Modifier
                                .testTag("native_edit_value_slider")
                                .weight(1f),
                        )
                    } else {
                        // The weighted spacer takes the free width so Compare stays pinned to the
                        // end when there is no slider.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                    CompareButton(
                        onCompareStart = rootViewModel::compareBegin,
                        onCompareEnd = rootViewModel::compareEnd,
                        compareEnable = uiState.compareEnable,
                        modifier = Modifier.testTag(aldeDexTag(testTagSuffix, "compare")),
                    )
                }
            }
        }

        // The ruler shows only on the "Rotate" tab with a rotation callback. previewAspectRatio is
        // passed as its width and defaults to 0f when the caller gives none.
        if (tabHint == "Rotate" && onRotationChange != null) {
            val palette = PicchiTheme.colors
            PicchiRuler(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(palette.backgroundPrimaryGray)
                    .padding(8.dp),
                width = previewAspectRatio,
                height = null,
                onScroll = onRotationChange,
                0L,
                0L,
                0L,
                0L,
                testTag = "native_edit_crop_rotation_ruler",
            )
        }
        // The ratio selector needs the "Size" tab plus both a current ratio and a change callback.
        // Missing either one hides it.
        if (tabHint == "Size" && ratioType != null && onRatioChange != null) {
            AldeDexRatioSelectView(
                type = ratioType,
                onRatioChange = onRatioChange,
                modifier = Modifier.padding(bottom = 8.dp),
            )
        }
    }
}
