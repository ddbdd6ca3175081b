/*
 * Adds one lazy-list entry per ratio option: a square icon box above a one-line ratio label. The
 * class implements the LazyListScope function type, so an instance can be passed directly as a
 * lazy row's content block, and invoke registers the entries. Selection is decided by comparing
 * each item's ratioType with the selectedRatioType fixed at construction, so moving the highlight
 * takes a new instance. Clicks hand the whole ItemRatio back to the caller.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.business.aldedex.model.AldeDexRatioType
import com.renvozo.picchi.foundation.style.PicchiTheme

class RatioItemsLazyRow(
    private val items: List<ItemRatio>,
    private val selectedRatioType: AldeDexRatioType?,
    private val onItemSelected: (ItemRatio) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * Every click calls onItemSelected, including a tap on the entry that is already selected. A
     * null selectedRatioType leaves every entry unselected.
     */
    override fun invoke(scope: LazyListScope) {
        // Keys must be unique: two items whose ratioType has the same name would give duplicate
        // keys, which Compose lazy lists reject. Because contentType equals the key, composition
        // reuses slots only between entries of the same ratio type.
        scope.items(
            items = items,
            key = { item -> item.ratioType.name },
            contentType = { item -> item.ratioType.name },
            itemContent = { item ->
                val ratioType = item.ratioType
                val itemSelected = item.ratioType == selectedRatioType
                val picchiPalette = PicchiTheme.colors
                val backgroundColor = if (itemSelected) {
                    // Selected entries invert the colours: a contentPrimary fill with a white
                    // icon. Unselected entries are white with a contentPrimary icon.
                    picchiPalette.contentPrimary
                } else {
                    picchiPalette.backgroundPrimaryWhite
                }
                val borderColor = if (itemSelected) {
                    picchiPalette.contentPrimary
                } else {
                    picchiPalette.backgroundPrimaryWhite
                }
                val iconColor =
                    if (itemSelected) picchiPalette.backgroundPrimaryWhite else picchiPalette.contentPrimary

                Column(
                    modifier = Modifier
                        .width(AldeDexRatioMenuDimens.itemWidth)
                        .height(AldeDexRatioMenuDimens.menuHeight)
                        .clickable(onClick = { onItemSelected(item) }),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The 1dp border takes the same colour as the fill in both states.
                    Box(
                        modifier = Modifier
                            .size(AldeDexRatioMenuDimens.iconSizeBig)
                            .background(color = backgroundColor)
                            .border(1.dp, borderColor),
                        contentAlignment = Alignment.Center,
                    ) {
                        RatioIcon(
                            ratioType = ratioType,
                            tint = iconColor,
                        )
                    }
                    Spacer(modifier = Modifier.height(AldeDexRatioMenuDimens.spacingLarge))
                    // The label colour stays contentPrimary whether or not the entry is selected,
                    // and the label is limited to one line.
                    Text(
                        text = ratioType.ratioText,
                        color = picchiPalette.contentPrimary,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 16.sp,
                        maxLines = 1,
                    )
                }
            }
        )
    }
}
