/*
 * Lays out the first-level menu as a LazyRow and picks the item gap and side padding from the
 * BoxWithConstraints maxWidth. If the items, two minimum margins and border-width gaps all fit,
 * the leftover width is spread out so the row is centered. Otherwise the row uses border-width
 * gaps with minimum margins and scrolls.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlin.math.floor
import app.aldedex.AldeDexMenuViewItem

/**
 * 一级菜单的内容区域。
 */
class AldeDexMenuContent(
  val testTagSuffix: String,
  val selectedMode: String?,
  val items: List<AldeDexMenuViewItem>,
  val onItemClick: (String) -> Unit,
  val selectable: Boolean
) {
  // region 列表内容
  @Composable
  fun BoxWithConstraintsScope.Content() {
    val menuHeight = AldeDexMenuDimens.menuHeight

    // 1. 优先计算 Row 列之间的固定间距 (Spacing)
    val spacing = if (items.size > 1) {
      val totalWidth = maxWidth
      val itemWidth = AldeDexMenuDimens.itemWidth
      val minSpacing = AldeDexMenuDimens.spacingSmall
      val minSpacingTotal = minSpacing * 2f
      val itemWidthTotal = itemWidth * items.size.toFloat()
      val spacingWidthTotal = AldeDexMenuDimens.borderWidth * (items.size - 1).toFloat()
      // This fit test uses the same sum as requiredMinWidth below, so the spacing and padding
      // branches always agree on whether the row fits.
      if (itemWidthTotal + minSpacingTotal + spacingWidthTotal < totalWidth) {
        // 总宽度充足：计算能完美填满两端的均分像素
        val denominator = (items.size - 1).toFloat() * 2f + 2f
        // The denominator is 2n, so the spacing is the free width divided by n. For example, with
        // maxWidth 360dp and three 60dp items, (360-180)/6*2 = 60dp, floored to a whole dp.
        val spacingValue = (totalWidth - itemWidth * items.size.toFloat()) / denominator * 2f
        floor(spacingValue.value).dp
      } else {
        AldeDexMenuDimens.borderWidth
      }
    } else {
      0.dp
    }

    // 2. 计算左右外边距 (ContentPadding)
    val itemWidth = AldeDexMenuDimens.itemWidth
    val minSpacing = AldeDexMenuDimens.spacingSmall

    val horizontalPadding = if (items.isEmpty()) {
      0.dp
    } else if (items.size == 1) {
      // A single item is centered, but its padding never drops below spacingSmall.
      val floored = floor(((maxWidth - itemWidth) / 2f).value).dp
      maxOf(minSpacing, floored)
    } else {
      val requiredMinWidth = itemWidth * items.size.toFloat() + minSpacing * 2f +
        AldeDexMenuDimens.borderWidth *
        (items.size - 1).toFloat()
      // The padding takes the width left over after the spacing. With the numbers above,
      // (360-180-2*60)/2 = 30dp per side, which is half a gap, and the remainder from flooring
      // goes here.
      if (requiredMinWidth < maxWidth) {
        (maxWidth - itemWidth * items.size.toFloat() - spacing * (items.size - 1).toFloat()) / 2f
      } else {
        minSpacing
      }
    }
    LazyRow(
      contentPadding = PaddingValues(
        start = horizontalPadding,
        top = AldeDexMenuDimens.iconPadding,
        end = horizontalPadding,
        bottom = AldeDexMenuDimens.iconPadding
      ),
      horizontalArrangement = Arrangement.spacedBy(spacing),
      verticalAlignment = Alignment.CenterVertically,
      modifier = Modifier
        .fillMaxWidth()
        .testTag("native_edit_${testTagSuffix}_menu_scroll")
    ) {
      // Items are keyed by item.item.type, so types must be unique in the list; LazyRow throws on
      // a duplicate key.
      itemsIndexed(items = items, key = { _, item -> item.item.type }) { index, item ->
        AldeDexMenuItem(item, index, selectedMode, selectable, testTagSuffix, onItemClick)
      }
    }
  }
}
