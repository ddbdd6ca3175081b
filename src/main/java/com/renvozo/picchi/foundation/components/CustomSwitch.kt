/*
 * Draws a pill-shaped toggle whose thumb slides between two fixed offsets over 100 ms, and whose
 * track color follows checked. The switch keeps no state of its own. A tap only reports the
 * flipped value through onCheckedChange, and the thumb moves once the caller passes the new
 * checked value back in.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.style.PicchiTheme

@Composable
fun CustomSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val trackWidth = 38.dp
    val trackHeight = 20.dp
    val thumbWidth = 22.dp
    val thumbHeight = 16.dp
    val thumbPadding = 2.dp

    // When checked this gives 38 - 22 - 2 = 14 dp, which leaves a 2 dp gap on the right to match
    // the 2 dp left gap of the unchecked state.
    val offset = if (checked) trackWidth - thumbWidth - thumbPadding else thumbPadding
    val animatedOffset = animateDpAsState(
        targetValue = offset,
        animationSpec = tween(durationMillis = 100),
        label = "custom_switch_thumb_offset"
    )

    val borderColor = if (checked) {
        PicchiTheme.colors.backgroundBtnBlack
    } else {
        PicchiTheme.colors.backgroundQuinary
    }
    // The source is remembered so it survives recomposition, and with indication null a tap shows
    // no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .width(trackWidth)
            .height(trackHeight)
            .background(
                color = borderColor,
                shape = RoundedCornerShape(10.dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                onCheckedChange(!checked)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // A 16 dp thumb placed 2 dp down in a 20 dp track leaves 2 dp below it as well.
        val offsetY = thumbPadding
        Box(
            modifier = Modifier
                .offset(x = animatedOffset.value, y = offsetY)
                .width(thumbWidth)
                .height(thumbHeight)
                .background(
                    color = PicchiTheme.colors.backgroundWhite,
                    shape = RoundedCornerShape(8.dp)
                )
        )
    }
}
