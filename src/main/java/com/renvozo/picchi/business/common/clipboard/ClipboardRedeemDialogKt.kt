/*
 * Shows a full-screen dialog with a centered card: a cropped header image, a title row, a
 * subtitle, a full-width action button and, optionally, a close button over the card's top-right
 * corner. ClipboardRedeemDialog hosts the content in PicchiDialog and sends back-press dismissal
 * to onClose. ClipboardRedeemDialogContent builds the card from the style and the given strings.
 * When tagPrefix is set, the card, the action button and the close button get test tags built from
 * it. When it is null, no tags are added.
 */
package com.renvozo.picchi.business.common.clipboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.PicchiDialog
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.getColors

/**
 * A back press calls onClose even when dismissable is false, because dismissOnBackPress is always
 * true here. If onClose is null, the safe call skips it and the back press does nothing.
 */
@Composable
internal fun ClipboardRedeemDialog(
    style: ClipboardRedeemPopupStyle,
    title: String,
    subtitle: String,
    buttonTitle: String,
    dismissable: Boolean,
    onButtonTap: () -> Unit,
    onClose: (() -> Unit)?,
    tagPrefix: String? = null
) {
    // Turning off the platform default width and decorFitsSystemWindows lets the content span the
    // whole window, so the inner Box centers the card itself. Taps outside the card never dismiss
    // the dialog.
    PicchiDialog(
        onDismissRequest = { onClose?.invoke() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        ),
        content = {
            ClipboardRedeemDialogContent(
                style = style,
                title = title,
                subtitle = subtitle,
                buttonTitle = buttonTitle,
                dismissable = dismissable,
                onButtonTap = onButtonTap,
                onClose = onClose,
                tagPrefix = tagPrefix
            )
        }
    )
}

@Composable
internal fun ClipboardRedeemDialogContent(
    style: ClipboardRedeemPopupStyle,
    title: String,
    subtitle: String,
    buttonTitle: String,
    dismissable: Boolean,
    onButtonTap: () -> Unit,
    onClose: (() -> Unit)?,
    tagPrefix: String?
) {
    // This full-screen layer only centers the card. It has no click handler of its own.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The empty, indication-free clickable means a tap on the card triggers no action and
        // shows no ripple. The card's tag is the prefix plus "_content", for example prefix
        // "redeem" gives "redeem_content". TopStart alignment places the card column, and the
        // close button later sets its own TopEnd alignment.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 36.dp)
                .then(tagPrefix?.let { Modifier.testTag("${it}_content") } ?: Modifier)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClick = {}
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Clip comes before background so the white fill follows the 24dp rounded corners. The
            // header image inside is cut to the same corners.
            Column(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp))
                    .background(getColors().backgroundPrimaryWhite),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The image is full width at a fixed 163dp height, and Crop trims any overflow
                // instead of stretching the image. It has no contentDescription, so accessibility
                // services skip it.
                Image(
                    painter = painterResource(style.headerImageRes),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(163.dp),
                    contentScale = ContentScale.Crop
                )
                // The 12dp spacing sits between the title row, the subtitle and the button. The
                // button's own 8dp top padding adds to that, giving 20dp above the button.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(all = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only styles with this flag show the badge, a 20dp circle in the success
                        // color holding a check glyph, with the row's 8dp gap before the title.
                        if (style.showsLeadingSuccessIcon) {
                            Box(
                                modifier = Modifier
                                    .size(20.dp)
                                    .clip(CircleShape)
                                    .background(getColors().backgroundSuccess),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "\u2713",
                                    color = getColors().contentWhite,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        Text(
                            text = title,
                            color = getColors().contentPrimary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 24.sp
                        )
                    }
                    Text(
                        text = subtitle,
                        color = getColors().contentSecondary,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Start,
                        lineHeight = 22.sp
                    )
                    // Padding comes before height, so the slot is 56dp tall: 8dp of empty space
                    // above a 48dp pill. Clip and background come after the padding, so they paint
                    // only the 48dp part. The tag is the prefix plus "_action", and onButtonTap is
                    // passed unchanged to debouncedClickableNoRipple.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp)
                            .height(48.dp)
                            .clip(CircleShape)
                            .background(getColors().backgroundBrand)
                            .then(tagPrefix?.let { Modifier.testTag("${it}_action") } ?: Modifier)
                            .debouncedClickableNoRipple(onClick = onButtonTap),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = buttonTitle,
                            color = getColors().contentWhite,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
            // The close control appears only when dismissable is true and onClose is non-null.
            // Otherwise, a back press is the only way the dialog calls onClose. It is declared
            // after the column, so it draws on top, inset 12dp from the card's top-right, with the
            // tag prefix plus "_close".
            if (dismissable && onClose != null) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 12.dp, end = 12.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(getColors().backgroundSecondaryGray)
                        .then(tagPrefix?.let { Modifier.testTag("${it}_close") } ?: Modifier)
                        .debouncedClickableNoRipple(onClick = onClose),
                    contentAlignment = Alignment.Center
                ) {
                    IconFontRes(
                        resId = R.string.es_close,
                        color = getColors().contentPrimary,
                        fontSize = 16.sp
                    )
                }
            }
        }
    }
}
