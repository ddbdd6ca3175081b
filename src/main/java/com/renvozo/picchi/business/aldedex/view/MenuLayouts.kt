/*
 * Draws a fixed-height menu of tappable cells and builds snake_case pieces for their test tags.
 * AldeDexMenu picks the layout, and in the centred one it calls AldeDexMenuItem once per item with
 * that item's list index. Each cell looks up its icon glyph and label as Android string resources
 * named by the item's icon and name. When a lookup fails, the cell shows no icon or the raw name.
 * Cell colour follows enabled state and whether the item's type equals selectedMode, and a tap
 * passes that type back through the callback.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.foundation.style.IconFontRes
import app.aldedex.AldeDexMenuViewItem
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.native_.menu.AldeDexMenuAccess
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.style.PicchiTheme

enum class AldeDexMenuLayoutMode { Scrollable, Centered }

/**
 * Scrollable hands layout to AldeDexMenuContent inside a fixed-height box. Centered puts every
 * item in one Row that does not scroll, with 16dp between items and the group centred.
 */
@Composable
fun AldeDexMenu(
    items: List<AldeDexMenuViewItem>,
    selectedMode: String?,
    onItemSelected: (String) -> Unit,
    testTagSuffix: String,
    modifier: Modifier = Modifier,
    disableLayoutInvisibleAccess: Boolean,
    layoutMode: AldeDexMenuLayoutMode = AldeDexMenuLayoutMode.Scrollable,
) {
    val picchiPalette = PicchiTheme.colors
    when (layoutMode) {
        AldeDexMenuLayoutMode.Scrollable -> {
            BoxWithConstraints(
                modifier = modifier
                    .height(AldeDexMenuDimens.menuHeight)
                    .background(picchiPalette.backgroundPrimaryWhite),
            ) {
                // Content() runs with the AldeDexMenuContent instance as receiver, still inside
                // the BoxWithConstraints lambda. Items, selection, flag and callback pass through
                // unchanged.
                with(AldeDexMenuContent(testTagSuffix, selectedMode, items, onItemSelected, disableLayoutInvisibleAccess)) { Content() }
            }
        }

        AldeDexMenuLayoutMode.Centered -> {
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .height(AldeDexMenuDimens.menuHeight)
                    .background(picchiPalette.backgroundPrimaryWhite),
                horizontalArrangement = Arrangement.spacedBy(
                    AldeDexMenuDimens.itemSpacing,
                    Alignment.CenterHorizontally,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                items.forEachIndexed { index, menuItem ->
                    AldeDexMenuItem(
                        menuItem = menuItem,
                        index = index,
                        selectedMode = selectedMode,
                        disableLayoutInvisibleAccess = disableLayoutInvisibleAccess,
                        eventTagTitle = testTagSuffix,
                        onSelectedMode = onItemSelected,
                    )
                }
            }
        }
    }
}

/**
 * Renders one 72×66dp cell: an icon area, a label under it, and an optional Pro badge drawn over
 * the top-right corner.
 */
@Composable
fun AldeDexMenuItem(
    menuItem: AldeDexMenuViewItem,
    index: Int,
    selectedMode: String?,
    disableLayoutInvisibleAccess: Boolean,
    eventTagTitle: String?,
    onSelectedMode: (String) -> Unit,
) {
    val picchiPalette = PicchiTheme.colors
    val context = LocalContext.current
    val item = menuItem.item
    val key = item.type
    // This is a var because the localized string replaces it further down, when a string resource
    // with this name exists.
    var title = item.name
    val selected = key == selectedMode
    // A null selectedMode matches no item. Disabled wins over selected, so a disabled item whose
    // type is selected still gets contentDisable rather than backgroundBrand.
    val contentColor = when {
        !menuItem.isEnabled -> picchiPalette.contentDisable
        selected -> picchiPalette.backgroundBrand
        else -> picchiPalette.contentPrimary
    }
    // The test tag is built before the label lookup, so it uses the raw name, not the localized
    // text. For example, eventTagTitle "crop", type "aspectRatio", name "Free Form" and index 2
    // give native_edit_crop_menu_aspect_ratio_free_form_2, and a null eventTagTitle appears as the
    // text null. A tap reports the item's type, not its name or index.
    Box(
        modifier = Modifier
            .width(AldeDexMenuDimens.itemWidth)
            .height(AldeDexMenuDimens.itemHeight)
            .testTag("native_edit_${eventTagTitle}_menu_${key.toSnakeCase()}_${title.toSnakeCase()}_$index")
            .debouncedClickable(enabled = menuItem.isEnabled, onClick = { onSelectedMode(item.type) }),
    ) {
        // item.icon is used as the name of a string resource, and getIdentifier returns 0 when no
        // such resource exists.
        val iconRes = context.resources.getIdentifier(item.icon, "string", context.packageName)
        Column(
            modifier = Modifier
                .width(AldeDexMenuDimens.itemWidth)
                .height(AldeDexMenuDimens.itemHeight),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .width(AldeDexMenuDimens.iconSize)
                    .height(AldeDexMenuDimens.iconSize),
                contentAlignment = Alignment.Center,
            ) {
                // When no resource is found, the icon is skipped, but the 28dp box still holds the
                // label at the same height.
                if (iconRes != 0) {
                    IconFontRes(
                        resId = iconRes,
                        color = contentColor,
                        fontSize = AldeDexMenuDimens.labelFontSize,
                    )
                }
            }
            Spacer(modifier = Modifier.height(AldeDexMenuDimens.spacerHeight))
            val textRes = context.resources.getIdentifier(title, "string", context.packageName)
            Box(
                modifier = Modifier
                    .width(AldeDexMenuDimens.itemWidth)
                    .height(AldeDexMenuDimens.labelHeight),
                contentAlignment = Alignment.Center,
            ) {
                // When no string resource has the item's name, the raw name is shown unchanged.
                if (textRes != 0) title = context.getString(textRes)
                // Two lines at a 16sp line height fill the 32dp label box at default font scale,
                // and any further text is cut off.
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = contentColor,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp,
                    maxLines = 2,
                )
            }
        }
        // The badge shows only for Pro items, and setting disableLayoutInvisibleAccess hides it on
        // every item.
        val needShowPro = item.access == AldeDexMenuAccess.Pro && !disableLayoutInvisibleAccess
        if (needShowPro) {
            // Aligned to the outer Box's top-end corner, so the 19×10dp badge overlaps the cell
            // instead of taking layout space.
            Image(
                painter = painterResource(id = R.drawable.screen_edit_common_icon_pro),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .width(AldeDexMenuDimens.proBadgeWidth)
                    .height(AldeDexMenuDimens.proBadgeHeight),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

// Turns camelCase and any non-alphanumeric separators into lower snake_case.
fun String.toSnakeCase(): String {
    // Case boundaries are split before lowercasing. For example, "aspectRatio 16:9" becomes
    // "aspect_Ratio 16:9", then "aspect_Ratio_16_9", then "aspect_ratio_16_9". A run of capitals
    // such as "URLPath" has no lowercase-to-uppercase pair and becomes "urlpath". An empty or
    // all-separator string gives an empty result.
    val text = this
        .replace(Regex("([a-z0-9])([A-Z])"), "$1_$2")
        .replace(Regex("[^A-Za-z0-9]+"), "_")
        .trim('_')
    return text
        .lowercase()
}
