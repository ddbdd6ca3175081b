/*
 * Draws a rounded, semi-transparent pill holding one line of prompt text and a close icon. A tap
 * on the pill calls onClick, but a tap on the icon calls onDismiss instead, because the icon's own
 * clickable handles that touch before the enclosing row's does. Neither target shows a ripple.
 * When testTag is non-null, the pill and the icon are tagged with it plus "_open" and "_dismiss";
 * when it is null, no tag is added.
 */
package com.renvozo.picchi.business.lora.view.entry

import com.renvozo.picchi.R
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Lora 反馈引导的入口
 */
@Composable
internal fun LoraFeedbackEntryView(
    onClick: () -> Unit,
    onDismiss: () -> Unit,
    testTag: String?,
    modifier: Modifier = Modifier
) {
    val colorPalette = PicchiTheme.colors
    // White at 0.9 alpha, fixed rather than taken from the theme palette.
    val backgroundColor = Color.White.copy(0.9f)
    // Remembered so the same source survives recomposition; each target has its own source, so a
    // press on one is not reported on the other.
    val clickInteractionSource = remember { MutableInteractionSource() }
    val dismissInteractionSource = remember { MutableInteractionSource() }

    // The row is 32.dp tall, and 16.dp is exactly half of that, so both ends form full
    // semicircles.
    val cornerRadius  = 16.dp
    val viewShape = RoundedCornerShape(cornerRadius)

    Column(Modifier, Arrangement.Top, Alignment.Start) {
        // Clip comes before background so the fill stays inside the rounded shape. Clickable comes
        // before height and padding so the touch area covers the whole padded 32.dp pill.
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .clip(viewShape)
                .background(backgroundColor)
                .then(other = testTag?.let { Modifier.testTag("${it}_open") } ?: Modifier)
                .clickable(
                    interactionSource = clickInteractionSource,
                    indication = null,
                    onClick = onClick
                )
                .height(32.dp)
                .padding(horizontal = 12.dp)
        ) {
            // Kept to one line and cut with an ellipsis when the pill is too narrow.
            Text(
                text = stringResource(R.string.With_one_tap_create_a_plush_style),
                color = colorPalette.contentTertiary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            IconFontRes(
                resId = R.string.ic_font_ume_close,
                modifier = Modifier
                    .then(other = testTag?.let { Modifier.testTag("${it}_dismiss") } ?: Modifier)
                    .clickable(
                        interactionSource = dismissInteractionSource,
                        indication = null,
                        onClick = onDismiss
                    ),
                color = colorPalette.contentTertiary,
                fontSize = 12.sp
            )
        }
    }
}
