/*
 * Draws a two-option pill toggle: a rounded track fills the given size, a half-width slider
 * animates between the left and right insets, and a row of two equal-width labels is laid over it.
 * Tapping anywhere on the track calls onToggle, and the slider moves only when the caller passes a
 * new checked value.
 */
package app.album.topbar

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.ext.clickableNoRippleWithTag

/**
 * Applied inside each fixed-width label cell, so the text itself gets the cell width minus 16dp.
 */
val textPadding = 8.dp

@Composable
fun SwitchButton(
    checked: Boolean,
    leftTitle: String,
    rightTitle: String,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
    width: Dp = 145.dp,
    height: Dp = 36.dp
) {

    val padding = 2.dp

    BoxWithConstraints(
        modifier
            .width(width)
            .height(height)
            .clip(RoundedCornerShape(height / 2))
            .background(PicchiTheme.colors.backgroundSwitchDefault)
            .clickableNoRippleWithTag("album_top_bar_portrait_switch", onClick = { onToggle() })
    ) {
        // Subtracting the inset on both sides and clamping at zero keeps sizes non-negative on a
        // very small track; the default 145dp width gives 141dp here and a 70.5dp slider.
        val availableWidth = (maxWidth - padding * 2).coerceAtLeast(0.dp)
        val sliderWidth = availableWidth / 2

        val availableHeight = (maxHeight - padding * 2).coerceAtLeast(0.dp)

        // When checked, the target is 145 - 70.5 - 2 = 72.5dp with defaults, which leaves the
        // slider's right edge 2dp from the track edge; unchecked, it rests at the 2dp inset.
        val sliderPath by animateDpAsState(
            targetValue = if (checked) maxWidth - sliderWidth - padding else padding,
            animationSpec = spring(dampingRatio = Spring.DampingRatioLowBouncy, stiffness = 300f),
            label = "sliderPath"
        )

        // The slider is placed before the Row, so the labels draw on top of it.
        Box(
            modifier = Modifier
                .offset(x = sliderPath, y = padding)
                .width(sliderWidth)
                .height(availableHeight)
                .clip(RoundedCornerShape(availableHeight / 2))
                .background(PicchiTheme.colors.backgroundSwitchSelected)
        )

        // Using the same inset and width as the slider makes each half-width label line up with
        // one of the slider's two resting positions.
        Row(
            modifier = Modifier
                .offset(x = padding, y = padding)
                .width(availableWidth)
                .height(availableHeight),
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The left label is shown as selected when checked is false.
            SwitchText(leftTitle, !checked, Modifier.width(sliderWidth))

            SwitchText(rightTitle, checked, Modifier.width(sliderWidth)
            )
        }
    }
}

@Composable
fun SwitchText(
    title: String,
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.padding(horizontal = textPadding),
        contentAlignment = Alignment.Center
    ) {
        // An unselected label uses the same color at half alpha and a lighter weight, and the
        // single line stops it from wrapping inside the fixed height.
        Text(
            text = title,
            color = if (selected) PicchiTheme.colors.contentPrimary else PicchiTheme.colors.contentPrimary.copy(alpha = 0.5f),
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            maxLines = 1
        )
    }
}
