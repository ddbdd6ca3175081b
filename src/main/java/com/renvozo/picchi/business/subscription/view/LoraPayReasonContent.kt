/*
 * Draws a modal dialog for a pay-reason config: a dimmed full-screen scrim, a card with a banner
 * image and a close button, a scrollable body, and a bottom button. The scrim, the close button
 * and the bottom button all call onDismiss, while taps inside the card are consumed so they never
 * reach the scrim. The banner's height comes from the drawable's intrinsic size, so the image
 * keeps its proportions at the card width.
 */
package com.renvozo.picchi.business.subscription.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.getColors

/**
 * Holds the dismiss callback and the config. invoke must run inside a composition, since it reads
 * composition locals and resources.
 */
internal class LoraPayReasonContent(
    private val onDismiss: () -> Unit,
    private val reason: LoraPayReasonDialogConfig
) {
    @Composable
    operator fun invoke() {
        val colors = getColors()
        // The scrim fills the screen, and any tap outside the card lands here and dismisses.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.45f))
                .clickable(onClick = { onDismiss() }),
            contentAlignment = Alignment.Center
        ) {
            val context = LocalContext.current
            val configuration = LocalConfiguration.current
            // Width in dp as a Float, matching the card's 90 percent width; for a 400 dp screen it
            // is 360.
            val dialogWidth = configuration.screenWidthDp * 0.9f
            val density = LocalDensity.current
            val bannerDrawable = context.getDrawable(reason.bannerRes)
            // Banner keeps the drawable's aspect ratio at the dialog width
            val bannerHeight = bannerDrawable?.let { drawable ->
                val width = maxOf(drawable.intrinsicWidth, 1)
                // Clamping to 1 avoids dividing by zero, since drawables without an intrinsic size
                // report -1; a 1080 by 540 drawable at 360 dp gives a banner 360 * 540 / 1080 =
                // 180 dp tall.
                val height = maxOf(drawable.intrinsicHeight, 1)
                (dialogWidth * height / width).dp
            } ?: dialogWidth.dp
            
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.9f)
                    .clip(RoundedCornerShape(24.dp))
                    .background(colors.backgroundPrimaryWhite)
                    .pointerInput(Unit) { detectTapGestures(onTap = {}) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(bannerHeight),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(id = reason.bannerRes),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .background(colors.backgroundSecondaryGray),
                        contentScale = ContentScale.FillBounds
                    )
                    // Close button overlaid on the banner's top-end corner, 16 dp in from both
                    // edges; the 12 dp corner radius on a 24 dp box makes it a circle.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 16.dp, end = 16.dp)
                            .size(24.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(colors.backgroundBtnOpacity)
                            .debouncedClickableNoRipple(onClick = { onDismiss() }),
                        contentAlignment = Alignment.Center
                    ) {
                        IconFontRes(
                            resId = R.string.system_ic_close,
                            color = colors.contentWhite,
                            fontSize = 16.sp
                        )
                    }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 290.dp)
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        DialogContent(config = reason)
                    }
                }
                // Full-width pill button whose 24 dp radius on a 48 dp height rounds the ends
                // fully.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp, bottom = 24.dp)
                        .height(48.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .background(colors.backgroundBtnBlack)
                        .debouncedClickableNoRipple(onClick = { onDismiss() }),
                    contentAlignment = Alignment.Center
                ) {
                    // Uses the config's button text when it is set, and otherwise the got_it
                    // string resource.
                    val buttonText = reason.buttonText ?: stringResource(id = R.string.got_it)
                    Text(
                        text = buttonText,
                        color = colors.contentBtnWhite,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}
