/*
 * Centers dialog content in a full-size box and, while visible, lifts it just enough that its
 * bottom clears the bottom inset. A position callback on the inner box receives anchorY and
 * contentHeight, which, with containerHeight, determine dynamicOffset. NegativeYOffset turns
 * dynamicOffset into an upward shift.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.W9_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned

fun RedeemCodeDialogContainerContent2(
    visible: Boolean,
    bottomInset: Int,
    extraOffset: Int,
    containerHeight: MutableState<Int>,
    contentHeight: MutableState<Int>,
    anchorY: MutableState<Float>,
    content: @Composable () -> Unit,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    // How far the content's bottom edge reaches below the inset-adjusted container bottom
    val dynamicOffset = if (visible && bottomInset > 0 && containerHeight.value > 0 && contentHeight.value > 0) {
        // Example: container 2000 and inset 600 give safeBottom 1400. With anchor 1100, content
        // 400 and extraOffset 20, the sum is 1100+400-1400+20 = 120, so the content moves up 120
        // px. Anchor 900 gives -80, which is clamped to 0.
        val safeBottom = containerHeight.value - bottomInset
        (anchorY.value + contentHeight.value - safeBottom + extraOffset).coerceAtLeast(0f).toInt()
    } else {
        // Also zero while any measured height is still 0 or there is no inset.
        0
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .then(
                    if (visible) {
                        // The offset is remembered with dynamicOffset as its key, so a new
                        // NegativeYOffset is created only when the amount changes.
                        Modifier
                            .onGloballyPositioned(remember { W9_2(1, anchorY, contentHeight) })
                            .offset(remember(dynamicOffset) { NegativeYOffset(dynamicOffset) })
                    } else {
                        // Hidden content gets no position callback and no shift.
                        Modifier
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}
