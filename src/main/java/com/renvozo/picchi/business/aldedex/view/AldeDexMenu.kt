/*
 * Draws a horizontal strip of edit-menu buttons, each an icon drawn as text above a label, and
 * reports a tap as that item's event key. AldeDexMenu picks the layout. Scrollable mode measures
 * the available width and hands off to AldeDexMenuContent, which chooses a lazy scrolling row or a
 * fixed row. Centered mode places items straight into one centered Row. Every path renders entries
 * through AldeDexMenuItem, which resolves icon and label string resources by name during
 * composition.
 */
package com.renvozo.picchi.business.aldedex.view

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.native_.menu.AldeDexMenuAccess
import com.renvozo.picchi.foundation.ext.ButtonHelper
import com.renvozo.picchi.foundation.style.PicchiTheme
import model.NativeEditMenuItemModel
import theme.AppText
import java.util.Locale

/**
 * The menu keeps no state: a tapped item is highlighted only once the caller passes its key back
 * as selectedKey. The enabled flag does not block taps here; it only decides whether Pro badges
 * appear.
 */
@Composable
fun AldeDexMenu(
    items: ArrayList<NativeEditMenuItemModel>,
    selectedKey: String?,
    onItemSelected: (String) -> Unit,
    testTagSuffix: String,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    layoutMode: AldeDexMenuLayoutMode = AldeDexMenuLayoutMode.Scrollable,
) {
    val colors = PicchiTheme.colors
    when (layoutMode) {
        AldeDexMenuLayoutMode.Scrollable -> {
            // BoxWithConstraints is used here to read maxWidth, which AldeDexMenuContent needs to
            // decide whether scrolling is required.
            BoxWithConstraints(
                modifier = modifier
                    .height(AldeDexMenuSizes.MenuHeight)
                    .background(colors.backgroundPrimaryWhite),
            ) {
                AldeDexMenuContent(
                    items = items,
                    selectedKey = selectedKey,
                    onItemSelected = onItemSelected,
                    testTagSuffix = testTagSuffix,
                    menuWidth = maxWidth,
                    enabled = enabled,
                )
            }
        }

        // This branch has no width check and no scroll container, so every item goes into one Row
        // however many there are.
        AldeDexMenuLayoutMode.Centered -> {
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .height(AldeDexMenuSizes.MenuHeight)
                    .background(colors.backgroundPrimaryWhite),
                horizontalArrangement = Arrangement.spacedBy(
                    AldeDexMenuSizes.ItemSpacing,
                    Alignment.CenterHorizontally,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                items.forEachIndexed { index, item ->
                    AldeDexMenuItem(
                        item = item,
                        index = index,
                        selectedKey = selectedKey,
                        enabled = enabled,
                        testTagSuffix = testTagSuffix,
                        onItemSelected = onItemSelected,
                    )
                }
            }
        }
    }

}

@Composable
private fun AldeDexMenuContent(
    items: ArrayList<NativeEditMenuItemModel>,
    selectedKey: String?,
    onItemSelected: (String) -> Unit,
    testTagSuffix: String,
    menuWidth: Dp,
    enabled: Boolean,
) {
    // The space needed without padding is items × 72 dp plus (items − 1) × 16 dp. For four items
    // that is 288 + 48 = 336 dp, so a menu 336 dp wide or narrower scrolls and a wider one uses
    // the fixed row. With an empty list the sum is −16 dp, the test is false, and an empty Row is
    // drawn.
    if (menuWidth <= AldeDexMenuSizes.ItemWidth * items.size + AldeDexMenuSizes.ItemSpacing * (items.size - 1)) {
        // The lazy row spaces and pads items with MediumGap, so in scrolling mode neighbours sit
        // 21 dp apart instead of the 16 dp used by the fixed row.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(AldeDexMenuSizes.MediumGap),
            verticalAlignment = Alignment.CenterVertically,
            contentPadding = PaddingValues(horizontal = AldeDexMenuSizes.MediumGap),
        ) {
            itemsIndexed(items) { index, item ->
                AldeDexMenuItem(
                    item = item,
                    index = index,
                    selectedKey = selectedKey,
                    enabled = enabled,
                    testTagSuffix = testTagSuffix,
                    onItemSelected = onItemSelected,
                )
            }
        }
    } else {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = AldeDexMenuSizes.MediumGap),
            horizontalArrangement = Arrangement.spacedBy(
                AldeDexMenuSizes.ItemSpacing,
                Alignment.CenterHorizontally,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            items.forEachIndexed { index, item ->
                AldeDexMenuItem(
                    item = item,
                    index = index,
                    selectedKey = selectedKey,
                    enabled = enabled,
                    testTagSuffix = testTagSuffix,
                    onItemSelected = onItemSelected,
                )
            }
        }
    }
}

/**
 * Renders one button: a fixed 72 × 66 dp box holding the icon on top, a 6 dp gap and a label of up
 * to two centered lines, plus an optional Pro badge in the top-end corner.
 */
@Composable
fun AldeDexMenuItem(
    item: NativeEditMenuItemModel,
    index: Int,
    selectedKey: String?,
    enabled: Boolean,
    testTagSuffix: String,
    onItemSelected: (String) -> Unit,
) {
    val colors = PicchiTheme.colors
    val context = LocalContext.current
    val event = item.event
    // Selection is plain key equality, and the key is a non-null String, so a null selectedKey
    // never matches any item.
    val isSelected = event.key == selectedKey
    // A disabled item always gets the disabled color, even when it is the selected one; the icon
    // and the label share this color.
    val textColor = when {
        !item.isEnabled -> colors.contentDisable
        isSelected -> colors.backgroundBrand
        else -> colors.contentPrimary
    }
    Box(
        modifier = Modifier
            .width(AldeDexMenuSizes.ItemWidth)
            .height(AldeDexMenuSizes.ItemHeight)
            .testTag("native_edit_${testTagSuffix}_menu_${event.key.toSnakeCase()}_${event.labelName.toSnakeCase()}_$index")
            .ButtonHelper({ onItemSelected(event.key) }, item.isEnabled, 0),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .width(AldeDexMenuSizes.ItemWidth)
                .height(AldeDexMenuSizes.ItemHeight),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon is looked up as a string resource named by iconName and drawn as text at
            // LabelFontSize. If no such resource exists, getIdentifier returns ID_NULL and the 28
            // dp icon box stays empty but keeps its space.
            val iconResId = context.resources.getIdentifier(event.iconName, "string", context.packageName)
            Box(
                modifier = Modifier
                    .width(AldeDexMenuSizes.IconSize)
                    .height(AldeDexMenuSizes.IconSize),
                contentAlignment = Alignment.Center,
            ) {
                if (iconResId != Resources.ID_NULL) {
                    AppText(
                        id = iconResId,
                        color = textColor,
                        fontSize = AldeDexMenuSizes.LabelFontSize,
                    )
                }
            }
            Spacer(
                modifier = Modifier
                    .height(AldeDexMenuSizes.SpacerHeight),
            )
            val labelResId = context.resources.getIdentifier(event.labelName, "string", context.packageName)
            Box(
                modifier = Modifier
                    .width(AldeDexMenuSizes.ItemWidth)
                    .height(AldeDexMenuSizes.LabelHeight),
                contentAlignment = Alignment.Center,
            ) {
                // A label name with no matching string resource is shown as the raw name, instead
                // of being left out the way a missing icon is.
                val labelText =
                    if (labelResId != Resources.ID_NULL) context.getString(labelResId) else event.labelName
                Text(
                    text = labelText,
                    color = textColor,
                    modifier = Modifier
                        .fillMaxWidth(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp,
                    maxLines = 2,
                )
            }
        }
        // The badge depends on the menu-level enabled flag: it shows only for Pro-access events
        // while the menu is not enabled, overlaid on the top-end corner of the item box.
        if(event.access == AldeDexMenuAccess.Pro && !enabled){
            Image(
                painter = painterResource(id = R.drawable.icon_pro),
                contentDescription = null,
                modifier = Modifier
                    .align(alignment = Alignment.TopEnd)
                    .width(AldeDexMenuSizes.ProIconWidth)
                    .height(AldeDexMenuSizes.ProIconHeight),
                contentScale = ContentScale.Fit,
            )
        }

    }

}

/**
 * 转换为小写蛇形命名，用于测试标签。
 */
fun String.toSnakeCase(): String =
    replace(Regex("([a-z0-9])([A-Z])"), "$1_$2")
        .replace(Regex("[^A-Za-z0-9]+"), "_")
        .trim('_')
        .lowercase(Locale.ROOT)
