/*
 * Draws a horizontally scrolling row of aspect-ratio chips and reports taps to the caller. The
 * caller owns the selection and passes it back in as selectedRatio, so highlighting follows the
 * caller's state. The ratio list is fixed and built once. Each chip gets a test tag made from its
 * ratio's name, value and position. The selected chip gets a stronger border and ignores further
 * taps.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.business.aldedex.model.AldeDexRatioType
import com.renvozo.picchi.foundation.ext.debouncedClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.ui.res.painterResource
import com.renvozo.picchi.foundation.style.PicchiTheme

@Composable
fun AldeDexRatioSelectView(
    selectedRatio: AldeDexRatioType,
    onRatioSelected: (AldeDexRatioType) -> Unit,
    modifier: Modifier
) {
    // remember without keys builds this list once and keeps it across recompositions. The order
    // here is the order shown on screen.
    val ratios = remember {
        listOf(
            AldeDexRatioType.Original,
            AldeDexRatioType.Free,
            AldeDexRatioType.Ratio1x1,
            AldeDexRatioType.Ratio2x3,
            AldeDexRatioType.Ratio3x2,
            AldeDexRatioType.Ratio3x4,
            AldeDexRatioType.Ratio4x3,
            AldeDexRatioType.Ratio9x16,
            AldeDexRatioType.Ratio16x9
        )
    }

    LazyRow(
        modifier = modifier
            .height(32.dp)
            .testTag("native_edit_ratio_scroll"),
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        itemsIndexed(
            items = ratios,
            key = { index, ratio -> "${ratio.name}_${ratio.value}_$index" }
        ) { index, ratio ->
            val selected = ratio == selectedRatio
            RatioItemView(
                ratio = ratio,
                index = index,
                selected = selected,
                onClick = { onRatioSelected(ratio) }
            )
        }
    }
}

@Composable
fun RatioItemView(
    ratio: AldeDexRatioType,
    index: Int,
    selected: Boolean,
    onClick: () -> Unit
) {
    val colors = PicchiTheme.colors
    val shape: Shape = RoundedCornerShape(16.dp)
    // Clipping before the clickable keeps the click indication inside the rounded shape.
    val baseModifier = Modifier
        .clip(shape)
        .testTag("native_edit_ratio_${ratio.name.toSnakeCase()}_value_${ratio.value.toString().toSnakeCase()}_$index")
    Row(
        modifier = baseModifier
            .border(1.dp, if (selected) colors.contentPrimary else colors.borderPrimary, shape)
            .debouncedClickable(onClick = onClick, enabled = !selected)
            .padding(horizontal = 6.dp)
            .height(32.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(ratio.iconRes),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Text(
            text = ratio.displayName,
            color = colors.contentPrimary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}
