/*
 * Draws a 44dp editing tab bar with a hairline top divider, a close icon on the left, a done icon
 * on the right, and the tabs centred in the weighted space between them. Each tab's label is
 * looked up from its name, and a tab counts as selected when its type equals selectedTabType. Each
 * underline is sized from the measured width of its label. Clicks go straight to the caller's
 * callbacks, and the bar keeps no selection state of its own, so the caller must pass a new
 * selectedTabType for the highlight to move.
 */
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.pridara.AldeDexMenuTab
import app.foundation.style.IconFontRes

/**
 * Selection compares tab.type, not tab.name, so every tab that shares a type is drawn as selected
 * at the same time.
 */
@Composable
fun AldeDexTabsBar(
    tabs: List<AldeDexMenuTab>,
    selectedTabType: String,
    onTabSelected: (AldeDexMenuTab) -> Unit,
    onClose: () -> Unit,
    onDone: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = PicchiTheme.colors
    // Used as the gap between tabs, and spacedBy with CenterHorizontally keeps the group centred
    // when it is narrower than the space left between the two icons.
    val tabHorizontalPadding = 24.dp
    val density = LocalDensity.current
    // Needed to look up label strings by resource name during composition.
    val context = LocalContext.current
    
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(colors.backgroundPrimaryWhite)
    ) {
        // 顶部分割线
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(colors.contentPrimary.copy(alpha = 0.07f))
                .align(Alignment.TopCenter)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Close button
            IconFontRes(
                resId = R.string.icon_close,
                modifier = Modifier
                    .testTag("native_edit_close")
                    .debouncedClickable(onClick = { onClose() }),
                color = colors.contentPrimary,
                fontSize = 24.sp
            )
            
            // Tabs row - centered
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(tabHorizontalPadding, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The index is added to the test tag so that tabs with the same type and name
                // still get distinct tags.
                tabs.forEachIndexed { index, tab ->
                    val isSelected = tab.type == selectedTabType
                    
                    // 获取字符串资源
                    val resId = context.resources.getIdentifier(tab.name, "string", context.packageName)
                    // getIdentifier returns 0 when no string resource is named tab.name, so the
                    // raw name is shown as the label in that case.
                    val actualText = if (resId != 0) context.getString(resId) else tab.name
                    
                    // Measured text width, used to size the selection indicator
                    val textWidth = remember(actualText) { mutableIntStateOf(0) }
                    // The width is 0 until the first layout pass reports it, so the underline has
                    // no width on the first frame and is resized on recomposition; for example, a
                    // 96px label at density 3 gives a 32dp underline.
                    val textWidthDp = with(density) { textWidth.intValue.toDp() }
                    // The selected tab's click is disabled, so tapping it again does not call
                    // onTabSelected.
                    Column(
                        modifier = Modifier
                            .height(44.dp)
                            .testTag("native_edit_tab_${tab.type.toSnakeCase()}_${tab.name.toSnakeCase()}_$index")
                            .debouncedClickable(onClick = { onTabSelected(tab) }, enabled = tab.type != selectedTabType),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // onSizeChanged writes the pixel width back into textWidth, which the
                        // underline below reads. The state is keyed on actualText, so a changed
                        // label is measured again from 0.
                        Text(
                            text = actualText, // 显示实际文本而不是key
                            modifier = Modifier.onSizeChanged { sizeRef ->
                                textWidth.intValue = sizeRef.width
                            },
                            fontSize = 14.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                            color = if (isSelected) colors.backgroundBrand else colors.contentSecondary,
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        // Every tab draws this bar, in transparent colour when unselected, so all
                        // tabs have the same height and labels do not move when the selection
                        // changes. The value 50 is a percentage, which gives the bar fully rounded
                        // ends.
                        Box(
                            modifier = Modifier
                                .width(textWidthDp)
                                .height(2.dp)
                                .background(
                                    if (isSelected) colors.backgroundBrand else Color.Transparent,
                                    RoundedCornerShape(50)
                                )
                        )
                    }
                }
            }
            
            // Done button
            IconFontRes(
                resId = R.string.icon_done,
                modifier = Modifier
                    .testTag("native_edit_done")
                    .debouncedClickable(onClick = { onDone() }),
                color = colors.contentPrimary,
                fontSize = 24.sp
            )
        }
    }
}
