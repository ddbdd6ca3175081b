/*
 * Draws a segmented tab bar in which a rounded highlight slides with a spring animation to the
 * selected tab, while a row of equally weighted titles sits on top of it. Content is an extension
 * on BoxWithConstraintsScope, so it must be called inside BoxWithConstraints to read maxWidth. The
 * caller holds the selection: a tap only reports the index and tab through onTabSelected, and the
 * highlight moves when a new selectedIndex is passed in.
 */
package com.renvozo.picchi.business.subscription.view

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.business.subscription.model.SubscriptionShopTab
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

class LoraTabBarContent(
    private val tabs: List<SubscriptionShopTab>,
    private val selectedIndex: Int,
    private val backgroundColor: Color,
    private val onTabSelected: (Int, SubscriptionShopTab) -> Unit,
    private val selectedTextColor: Color,
    private val unselectedTextColor: Color,
) {

    @Composable
    fun BoxWithConstraintsScope.Content() {
        // Guards the division below, so an empty tab list still divides by 1.
        val safeTabCount = tabs.size.coerceAtLeast(1)
        // The highlight leaves 2 dp free at each side, e.g. 304 dp wide with three tabs gives 100
        // dp per slot.
        val itemWidth = (maxWidth - 4.dp) / safeTabCount
        // An out-of-range index is clamped to the first or last slot, and index 1 in the example
        // above targets 1 × 100 + 2 = 102 dp.
        val sliderOffsetX by animateDpAsState(
            targetValue = itemWidth * selectedIndex.coerceIn(0, safeTabCount - 1) + 2.dp,
            animationSpec = spring(
                dampingRatio = 0.82f,
                stiffness = 500f,
            ),
            label = "lora_tab_slider",
        )

        // Sliding highlight behind the selected tab
        Box(
            modifier = Modifier
                .offset(x = sliderOffsetX, y = 2.dp)
                .width(itemWidth)
                .height(34.dp)
                .clip(RoundedCornerShape(17.dp))
                .background(backgroundColor),
        )

        // Drawn after the highlight, so the titles are layered above it.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            tabs.forEachIndexed { index, tab ->
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .debouncedClickableNoRipple({ onTabSelected(index, tab) }),
                    contentAlignment = Alignment.Center,
                ) {
                    // The colour check uses the unclamped selectedIndex, so an out-of-range index
                    // leaves every title unselected while the highlight sits at an end.
                    Text(
                        text = tabs[index].title,
                        color = if (index == selectedIndex) selectedTextColor else unselectedTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}
