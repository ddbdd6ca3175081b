/*
 * Builds a retention popup as a composable function object: a half-transparent black full-screen
 * backdrop with a centered card. The card holds an optional background image, optional title and
 * subtitle, a coupon card, a primary button, an optional agreement row and a close button. All
 * content comes from the config, while the caller supplies the callbacks and owns agreedState. The
 * agreement row's checkbox flips agreedState, and the primary button reads it at click time to
 * choose between showing config.checkTips and calling onBodyClick.
 */
package com.renvozo.picchi.business.subscription.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.renvozo.picchi.R
import com.renvozo.picchi.business.subscription.model.RetentionPopupConfig
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.getColors
import toast.ToastUtil

class RetentionPopupContent(
    private val config: RetentionPopupConfig,
    private val onBodyClick: () -> Unit,
    private val onConfirmClick: () -> Unit,
    private val agreedState: MutableState<Boolean>,
    private val onCloseClick: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Remembered so the card's click handler keeps one interaction source across
        // recompositions. With indication set to null it only absorbs taps and shows no feedback.
        val dismissInteractionSource = remember { MutableInteractionSource() }
        // An empty string hides a text. For example, with title "" and subtitle "X", only the
        // subtitle is drawn, with no 4dp spacer before it but the 20dp gap after it.
        val hasTitle = config.title.isNotEmpty()
        val hasSubtitle = config.subtitle.isNotEmpty()

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = androidx.compose.ui.Alignment.Center
        ) {
            // The backdrop has no click handler, so in this code the popup is dismissed only
            // through the close button's onCloseClick.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f))
            )

            // The card is a fixed 280dp wide and as tall as its content. Clip comes before
            // background so the white fill gets the 24dp rounded corners.
            Box(
                modifier = Modifier
                    .width(280.dp)
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(24.dp))
                    .background(getColors().backgroundPrimaryWhite)
                    // Swallows clicks on the card without a ripple
                    .clickable(
                        interactionSource = dismissInteractionSource,
                        indication = null,
                        onClick = {}
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Null, empty or whitespace-only URLs skip the image. Box stacks its children in
                // order, so the image is drawn beneath the Column and the close button that
                // follow.
                if (!config.backgroundImageURL.isNullOrBlank()) {
                    AsyncImage(
                        model = config.backgroundImageURL,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(PopupWidth)
                            .align(androidx.compose.ui.Alignment.TopCenter),
                        contentScale = ContentScale.Crop
                    )
                }

                // Horizontal padding of 20dp leaves 240dp of content width inside the 280dp card.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 20.dp)
                        .padding(top = 27.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
                ) {
                    if (hasTitle) {
                        Text(
                            text = config.title,
                            color = getColors().contentPrimary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    // The 4dp gap appears only when both texts are present.
                    if (hasTitle && hasSubtitle) {
                        Spacer(modifier = Modifier.height(4.dp))
                    }

                    if (hasSubtitle) {
                        Text(
                            text = config.subtitle,
                            color = getColors().contentSecondary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        )
                    }

                    // With neither text, no gap is added and the coupon card starts right at the
                    // 27dp top padding.
                    if (hasTitle || hasSubtitle) {
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                    RetentionCouponCard(config)
                    Spacer(modifier = Modifier.height(20.dp))

                    // Padding comes before fillMaxWidth, so the button is 240 - 2 × 34 = 172dp
                    // wide. A height of 42dp with a 21dp corner radius gives fully round ends.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 34.dp)
                            .fillMaxWidth()
                            .height(42.dp)
                            .clip(RoundedCornerShape(21.dp))
                            .background(getColors().backgroundBtnBlack)
                            .debouncedClickableNoRipple(
                                onClick = remember(config, onBodyClick) {
                                    // Keyed only on config and onBodyClick. agreedState is read
                                    // at click time: while the required check is not set, the
                                    // hint shows instead of proceeding.
                                    {
                                        // All three conditions must hold for the hint to show.
                                        // With mustCheck true, agreed false and checkTips empty,
                                        // the click still goes to onBodyClick.
                                        if (config.mustCheck && !agreedState.value && config.checkTips.isNotEmpty()) {
                                            ToastUtil.show(config.checkTips)
                                        } else {
                                            onBodyClick()
                                        }
                                    }
                                }
                            ),
                        contentAlignment = androidx.compose.ui.Alignment.Center
                    ) {
                        // The button label is drawn even when buttonTitle is empty.
                        Text(
                            text = config.buttonTitle,
                            color = getColors().contentWhite,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }

                    // The agreement row, and with it the only control here that toggles
                    // agreedState, exists only when agreementText is non-empty. If mustCheck is
                    // true and that text is empty, the button stays blocked by the hint unless the
                    // caller already set agreedState to true. The checkbox shows only when
                    // mustCheck is true, and the link calls onConfirmClick.
                    if (config.agreementText.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(12.dp))
                        RetentionAgreementRow(
                            text = config.agreementText,
                            linkText = config.linkWords,
                            checked = agreedState.value,
                            showCheckbox = config.mustCheck,
                            onCheckboxClick = { agreedState.value = !agreedState.value },
                            onLinkClick = onConfirmClick
                        )
                    }
                }

                // Declared last so it is drawn above the image and the text, pinned 12dp in from
                // the card's top-right corner.
                Box(
                    modifier = Modifier
                        .align(androidx.compose.ui.Alignment.TopEnd)
                        .padding(top = 12.dp, end = 12.dp),
                    contentAlignment = androidx.compose.ui.Alignment.TopStart
                ) {
                    // A 22dp tap target with an 11dp radius forms a circle, and the click is
                    // debounced with no ripple.
                    Box(
                        modifier = Modifier.size(22.dp).clip(RoundedCornerShape(11.dp))
                            .debouncedClickableNoRipple(onClick = onCloseClick),
                        contentAlignment = androidx.compose.ui.Alignment.Center
                    ) {
                        // The close glyph comes from an icon font resource, tinted with the
                        // primary content color.
                        IconFontRes(
                            resId = R.string.picchi_if_icon_close,
                            color = getColors().contentPrimary,
                            fontSize = 11.sp
                        )
                    }
                }
            }
        }
    }
}
