/*
 * Shows a modal dialog that states the image-count rules and the creation limit for a LoRA. It can
 * be dismissed by back press, by a tap outside the card, or by the round close button.
 * LoraCreationCountDialog builds a full-screen tap-catching layer and stacks the card and close
 * button in an inner box. LoraCreationCountDialogCard only renders text, passing the three counts
 * as format arguments to string resources. The caller owns visibility: onClose is the only signal
 * out, and the dialog never hides itself.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.PicchiDialog
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.style.getColors

@Composable
fun LoraCreationCountDialog(
    minImgCount: Int,
    imgLimit: Int,
    loraCountLimit: Int,
    onClose: () -> Unit
) {
    // With usePlatformDefaultWidth = false the content can span the whole window, so the full-size
    // Box below covers the entire screen and its outside-tap handler can work; the card's width is
    // then limited only by the 36dp horizontal padding.
    PicchiDialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Both interaction sources are remembered so they survive recomposition; paired with
        // indication = null, taps on the background and on the card show no ripple.
        val dismissInteractionSource = remember { MutableInteractionSource() }
        val cardInteractionSource = remember { MutableInteractionSource() }
        // Tapping anywhere outside the card closes the dialog
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = dismissInteractionSource,
                    indication = null,
                    onClick = onClose
                ),
            contentAlignment = Alignment.Center
        ) {
            // The close button is declared after the card in this Box, so it is drawn on top of
            // the card's top-right corner, 12dp in from each edge, and gets taps there before the
            // card's tap-swallowing clickable does.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 36.dp),
                contentAlignment = Alignment.TopStart
            ) {
                LoraCreationCountDialogCard(
                    minImgCount = minImgCount,
                    imgLimit = imgLimit,
                    loraCountLimit = loraCountLimit,
                    // Consumes taps on the card so they don't reach the dismissing background
                    modifier = Modifier.clickable(
                        interactionSource = cardInteractionSource,
                        indication = null,
                        onClick = {}
                    )
                )
                // This button calls the same onClose as back press and outside taps, so the caller
                // can receive onClose from any of these paths and should treat them alike.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 12.dp, end = 12.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(PicchiTheme.colors.backgroundSecondaryGray)
                        .debouncedClickableNoRipple(onClick = onClose),
                    contentAlignment = Alignment.Center
                ) {
                    IconFontRes(
                        resId = R.string.icon_font_close,
                        fontSize = 16.sp,
                        color = PicchiTheme.colors.contentPrimary
                    )
                }
            }
        }
    }
}

/**
 * The caller's modifier is applied before fillMaxWidth, clip, background and padding, so a
 * clickable passed in covers the whole card, including its padded area.
 */
@Composable
fun LoraCreationCountDialogCard(
    minImgCount: Int,
    imgLimit: Int,
    loraCountLimit: Int,
    modifier: Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp))
            .background(getColors().backgroundPrimaryWhite)
            .padding(horizontal = 24.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Two resources are joined by a newline into one Text so both lines share the SemiBold
        // style and 22sp line height; minImgCount fills the first resource and imgLimit the
        // second, one Int each.
        Text(
            text = stringResource(R.string.lora_creation_dialog_title_day, minImgCount) + "\n" +
                stringResource(R.string.lora_creation_dialog_title_week, imgLimit),
            color = getColors().contentPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            lineHeight = 22.sp
        )
        // loraCountLimit is the only format argument here, shown in tertiary color at 14sp below
        // the title, 12dp apart from it via spacedBy.
        Text(
            text = stringResource(R.string.lora_creation_dialog_subtitle, loraCountLimit),
            color = getColors().contentTertiary,
            fontSize = 14.sp,
            textAlign = TextAlign.Start,
            lineHeight = 22.sp
        )
    }
}
