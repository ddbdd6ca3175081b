/*
 * Draws a retention offer popup from a RetentionPopupConfig, along with the coupon card and
 * agreement row used in it. RetentionPopupDialog holds the agreement checkbox state and passes it,
 * with the config and callbacks, to RetentionPopupContent inside a PicchiDialog.
 * RetentionCouponCard checks whether the config has a coupon image URL: if so it uses that remote
 * image as the background, otherwise a local drawable inside a gradient frame. It then overlays
 * the coupon text and an optional corner tag. RetentionAgreementRow builds an annotated sentence
 * in which only the link text reacts to taps, with an optional checkbox before it.
 */
package com.renvozo.picchi.business.subscription.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import coil3.compose.AsyncImage
import com.renvozo.picchi.R
import com.renvozo.picchi.business.subscription.model.RetentionPopupConfig
import com.renvozo.picchi.foundation.components.PicchiDialog
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Renders a 60 dp coupon strip. Both branches show the same three texts: content on the left, and
 * unit plus amount on the right. They differ only in background and tag styling.
 */
@Composable
fun RetentionCouponCard(config: RetentionPopupConfig) {
    val shape = RoundedCornerShape(12.dp)
    val tagText = config.tagText
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val containerHeight = 60.dp

    // A null, empty or whitespace-only URL falls through to the local gradient branch, so a blank
    // URL never starts an image load.
    if (!config.couponImageURL.isNullOrBlank()) {
        // Clipping here rounds the corners of the cropped image and of the tag drawn above it
        // together, at 12 dp.
        Box(
            modifier = Modifier.fillMaxWidth()
                .height(containerHeight)
                .clip(RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Crop scales the image to cover the full width and the 60 dp height and cuts off what
            // overflows, so the strip keeps a fixed height whatever the image ratio.
            AsyncImage(
                model = config.couponImageURL,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth()
                    .height(containerHeight),
                contentScale = ContentScale.Crop
            )

            // Declared after the image, so Box draws it on top. CenterStart vertically centres the
            // text row inside the 20 dp side padding.
            Box(
                modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // SpaceBetween pushes the content text to the left edge and the unit and amount
                // group to the right edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        text = config.couponContent,
                        color = PicchiTheme.colors.contentSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )

                    // Bottom alignment plus the 2 dp bottom padding on the unit lets the 14 sp
                    // unit sit level with the lower part of the 22 sp amount, not floating at mid
                    // height.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        Text(
                            text = config.couponUnit,
                            color = PicchiTheme.colors.contentSecondary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.padding(bottom = 2.dp)
                        )

                        Text(
                            text = config.couponAmount,
                            color = PicchiTheme.colors.contentSecondary,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            // The check is isNotEmpty, not isNotBlank, so a tag of only spaces still draws an
            // empty coloured badge.
            if (tagText.isNotEmpty()) {
                // Only the top-start and bottom-end corners are rounded. The badge therefore
                // follows the card's rounded top-left corner and ends with a curved lower right
                // edge.
                val tagShape = RoundedCornerShape(topStart = 6.dp, bottomEnd = 6.dp)
                Box(
                    modifier = Modifier.align(Alignment.TopStart).padding(top = 0.dp, start = 0.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = tagText,
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.background(PicchiTheme.colors.backgroundBrand, tagShape)
                            .padding(horizontal = 6.dp)
                            .height(16.dp)
                    )
                }
            }
        }
    } else {
        // Fallback frame: the outer box paints the gradient, and the inner box is inset by 4 dp.
        // Only a 4 dp gradient ring stays visible around the drawable, which acts as a border.
        Box(
            modifier = Modifier.fillMaxWidth()
                .height(containerHeight)
                .clip(shape),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier.fillMaxSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color(0xFFE3A0FF),
                                Color(0xFFFFB082),
                                Color(0xFF83F7FF)
                            )
                        ),
                        shape = shape
                    )
            )

            // 8 dp is the outer 12 dp radius minus the 4 dp inset, which keeps the inner and outer
            // corners concentric.
            val innerShape = RoundedCornerShape(8.dp)
            Box(
                modifier = Modifier.fillMaxSize()
                    .padding(4.dp)
                    .clip(innerShape),
                contentAlignment = Alignment.TopStart
            ) {
                // FillBounds stretches the drawable to the exact inner size without keeping its
                // aspect ratio, so it always fills the framed area.
                Image(
                    painter = painterResource(R.drawable.btn_retain_gradient),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )

                // Here the Row itself centres its children vertically. In the image branch the
                // centring comes from the enclosing Box's CenterStart alignment.
                Row(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = config.couponContent,
                        color = PicchiTheme.colors.contentSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        Text(
                            text = config.couponUnit,
                            color = PicchiTheme.colors.contentSecondary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.padding(bottom = 2.dp)
                        )

                        Text(
                            text = config.couponAmount,
                            color = PicchiTheme.colors.contentSecondary,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            if (tagText.isNotEmpty()) {
                val tagShape = RoundedCornerShape(topStart = 6.dp, bottomEnd = 6.dp)
                // Aligned to the outer box, so the tag sits over the gradient ring at the top-left
                // corner. It uses its own pink gradient in place of the theme brand colour.
                Text(
                    text = tagText,
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.Companion
                        .align(Alignment.TopStart)
                        .background(
                            brush = Brush.horizontalGradient(listOf(Color(0xFFDE85FF), Color(0xFFFF85D2))),
                            shape = tagShape
                        )
                        .padding(horizontal = 6.dp)
                        .height(16.dp)
                )
            }
        }
    }
}

/**
 * Shows text with the first occurrence of linkText coloured and tappable. The preceding checkbox
 * icon is optional, and the caller owns its state.
 */
@Composable
fun RetentionAgreementRow(
    text: String,
    linkText: String,
    checked: Boolean,
    showCheckbox: Boolean,
    onCheckboxClick: () -> Unit,
    onLinkClick: () -> Unit
) {
    val annotated = buildAnnotatedString {
        val start = text.indexOf(linkText)
        val end = start + linkText.length
        // An empty linkText would give indexOf 0 and an empty span, so it is treated like a
        // missing link and the plain text is shown.
        if (start >= 0 && linkText.isNotEmpty()) {
            append(text.substring(0, start))
            // The "LINK" tag is the key the click handler searches for. The tag here and the tag
            // in getStringAnnotations must stay identical.
            pushStringAnnotation(tag = "LINK", annotation = "link")
            withStyle(SpanStyle(color = Color(0xFFCE73F4))) {
                append(linkText)
            }
            // pop closes the annotation so the text after the link carries no annotation and is
            // not clickable.
            pop()
            append(text.substring(end))
        } else {
            append(text)
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        // When showCheckbox is false, neither the icon nor its click target is laid out, and the
        // text takes the whole row.
        if (showCheckbox) {
            val iconRes = if (checked) R.drawable.ic_agree_circle_selected else R.drawable.ic_agree_circle
            // Only this 14 dp box receives clicks, through the debounced no-ripple modifier. The 3
            // dp offset moves the icon down to line up with the first text line.
            Box(
                modifier = Modifier.Companion
                    .size(14.dp)
                    .offset(y = 3.dp)
                    .debouncedClickableNoRipple(onClick = onCheckboxClick),
                contentAlignment = Alignment.TopStart
            ) {
                androidx.compose.foundation.Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier.Companion.size(14.dp)
                )
            }
        }

        // weight(1f) gives the text whatever width the checkbox leaves, so long agreements wrap
        // beside the icon instead of pushing it off screen.
        ClickableText(
            text = annotated,
            style = TextStyle(
                color = PicchiTheme.colors.contentQuaternary,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                fontWeight = FontWeight.Normal,
            ),
            onClick = remember(annotated, onLinkClick) {
                { offset: Int ->
                    // Only taps on the annotated link span trigger the callback
                    annotated.getStringAnnotations(tag = "LINK", start = offset, end = offset)
                        .firstOrNull()?.let { onLinkClick() }
                }
            },
            modifier = Modifier.weight(1f)
        )
    }
}

val PopupWidth = 200.dp

/**
 * Entry point for the popup. Closing by back press and the close callback both go through onClose.
 */
@Composable
fun RetentionPopupDialog(
    config: RetentionPopupConfig,
    onButtonTap: () -> Unit,
    onClose: () -> Unit,
    onMembershipAgreementClick: () -> Unit,
) {
    // Starts unchecked and survives recomposition for as long as the dialog stays in composition.
    // It is passed as the MutableState holder, not its value, so the receiver gets the writable
    // state.
    val agreed = remember { mutableStateOf(false) }
    // The dialog properties allow back-press dismissal but not taps outside, and turn off the
    // platform default width. RetentionPopupContent's return value is invoked with () as the
    // dialog body.
    PicchiDialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        content = {
            RetentionPopupContent(
                config,
                onButtonTap,
                onMembershipAgreementClick,
                agreed,
                onClose
            )()
        },
    )
}
