/*
 * Shows a half-screen alert: a dimmed full-screen backdrop with a white sheet pinned to the
 * bottom, holding a 200 dp image, a title, an optional description and one confirm button. The
 * alert type picks the image and texts, and a Custom payload can override each of them, falling
 * back to string resources where a field is null. One local flag, isShown, starts true and is
 * cleared by the backdrop, close and confirm handlers. Both animations read that flag, so the
 * backdrop fades and the sheet slides down over 300 ms. In each handler the caller's callback runs
 * first and the flag is cleared after it.
 */
package com.renvozo.picchi.business.subscription.view

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.business.subscription.SubscriptionHalfAlertType
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.style.getColors

/**
 * <p>
 * 页面名称： 半屏提示
 * </p>
 */
@Composable
fun SubscriptionHalfAlertView(
    alertType: SubscriptionHalfAlertType,
    onConfirm: (Boolean) -> Unit,
    onDismiss: () -> Unit,
) {
    // Nothing in this view sets the flag back to true, so once hidden the sheet stays slid away
    // until this composable leaves composition and is composed again.
    val isShown = remember { mutableStateOf(true) }
    // These are defaults shared by the branches below. Unlock and BatchUnlock differ only in their
    // description, while Custom falls back to the unlock title but has its own default
    // description.
    val defaultUnlockTitle = stringResource(R.string.subscription_half_alert_default_unlock_title)
    val defaultUnlockDesc = stringResource(R.string.subscription_half_alert_default_unlock_description)
    val defaultCustomDesc = stringResource(R.string.subscription_half_alert_default_custom_description)
    val defaultBatchUnlockDesc = stringResource(R.string.subscription_half_alert_default_batch_unlock_description)
    val defaultButtonText = stringResource(R.string.subscription_half_alert_button_confirm)

    // These are declared without values, so the compiler requires every branch of the when to
    // assign all five exactly once before they are used.
    val imageRes: Int
    val titleText: String
    val descText: String
    val buttonText: String
    val showCloseIcon: Boolean
    when (alertType) {
        SubscriptionHalfAlertType.Unlock -> {
            imageRes = R.drawable.picchi_subscription_half_alert_image
            titleText = defaultUnlockTitle
            descText = defaultUnlockDesc
            buttonText = defaultButtonText
            showCloseIcon = true
        }

        is SubscriptionHalfAlertType.Custom -> {
            // Each payload field is nullable and falls back on its own. For example, a payload
            // with only a title set still shows the default image, the custom default description
            // and the confirm label.
            imageRes = alertType.payload.backgroundDrawableRes ?: R.drawable.picchi_subscription_half_alert_image
            titleText = alertType.payload.title ?: defaultUnlockTitle
            descText = alertType.payload.subtitle ?: defaultCustomDesc
            buttonText = alertType.payload.buttonTitle ?: defaultButtonText
            // Despite its name, this flag only decides whether a backdrop tap dismisses (see
            // baseRootModifier); it never hides the close button.
            showCloseIcon = alertType.payload.dismissOnMaskClick
        }

        SubscriptionHalfAlertType.BatchUnlock -> {
            imageRes = R.drawable.picchi_subscription_half_alert_image
            titleText = defaultUnlockTitle
            descText = defaultBatchUnlockDesc
            buttonText = defaultButtonText
            showCloseIcon = true
        }
    }

    // This is shared only by the two backdrop clickables. Together with indication = null, it lets
    // the backdrop take taps without drawing a ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // The backdrop alpha moves from 0.4 to 0 when hidden. The first target is already 0.4 because
    // isShown starts true, and animateFloatAsState starts at its first target, so there is no
    // fade-in on entry.
    val rootAlpha = animateFloatAsState(
        targetValue = if (isShown.value) 0.4f else 0f,
        animationSpec = tween(300)
    )

    // This keeps the button clear of the navigation bar. For example, a 48 dp bottom inset gives a
    // 56 dp spacer under the button, while no inset leaves just 8 dp.
    val bottomPadding = 8.dp +
            WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    // 底部区域向下滑动的距离（dp），显示时为 0
    val offsetY = animateFloatAsState(
        targetValue = if (isShown.value) 0f else 1000f,
        animationSpec = tween(300)
    )

    // Only the top corners are rounded because the sheet sits flush with the bottom edge.
    val sheetShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)

    // Both branches attach a clickable, so the backdrop always takes taps meant for whatever lies
    // beneath the alert. Only the dismissable branch acts on them.
    val baseRootModifier =
        if (showCloseIcon) {
            Modifier.clickable(interactionSource = interactionSource, indication = null) {
                onDismiss()
                isShown.value = false
            }
        } else {
            Modifier.clickable(interactionSource = interactionSource, indication = null) {
            }
        }

    Box(modifier = Modifier.fillMaxSize()) {
        // The backdrop is declared first, so the sheet declared after it is drawn on top within
        // the outer Box.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = rootAlpha.value))
                .then(baseRootModifier)
        )
        // The offset comes before clip and background, so the rounded outline and white fill move
        // together with the content as the sheet slides down 1000 dp.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .wrapContentHeight()
                .offset(y = offsetY.value.dp)
                .clip(sheetShape)
                .background(getColors().backgroundPrimaryWhite)
                .clickable(enabled = false) { }
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(200.dp)
                    ) {
                        // FillBounds stretches the drawable to the full width and the 200 dp
                        // height without keeping its aspect ratio.
                        Image(
                            painter = painterResource(id = imageRes),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillBounds
                        )
                        // This follows the image inside the same 200 dp Box, so it is drawn over
                        // the image's top-right corner, inset 12 dp.
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(top = 12.dp, end = 12.dp)
                        ) {
                            // A 24 dp square with 12 dp corners makes a full circle. The border
                            // uses the same shape, so the outline matches the clip.
                            Box(
                                modifier = Modifier
                                    .size(24.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(getColors().backgroundSecondaryGray)
                                    .border(width = 0.5.dp, color = getColors().borderPrimary, shape = RoundedCornerShape(12.dp))
                                    .clickable {
                                        // Same exit path as a backdrop tap, but this button is
                                        // drawn for every alert type, including a Custom alert that
                                        // is not dismissable.
                                        onDismiss()
                                        isShown.value = false
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // This single character is centred in the 24 dp circle through the
                                // parent's contentAlignment.
                                Text(
                                    text = "\u00d7",
                                    color = getColors().contentPrimary,
                                    fontSize = 16.sp,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp)
                            .padding(top = 24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The title's own 8 dp bottom padding is the only gap below it when the
                        // description is skipped.
                        Text(
                            text = titleText,
                            color = getColors().contentPrimary,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            textAlign = TextAlign.Start
                        )

                        // A Custom payload with an empty subtitle hides the description and its 24
                        // dp bottom gap, so the button then sits 8 dp below the title. A null
                        // subtitle instead shows the default custom description.
                        if (descText.isNotEmpty()) {
                            Text(
                                text = descText,
                                color = getColors().contentTertiary,
                                fontSize = 14.sp,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 24.dp),
                                textAlign = TextAlign.Start
                            )
                        }
                        // The same shape is used for the clip and the background, so the fill and
                        // the press ripple share one pill outline.
                        val btnShape = RoundedCornerShape(24.dp)
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clip(btnShape)
                                .background(PicchiTheme.colors.backgroundBtnBlack, btnShape)
                                .clickable {
                                    // The confirm button always passes true; no path in this view
                                    // calls onConfirm with false.
                                    onConfirm(true)
                                    isShown.value = false
                                },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = buttonText,
                                color = PicchiTheme.colors.contentBtnWhite,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                        // The spacer sits inside the padded column, below the button, so the
                        // sheet's white background extends under the navigation bar.
                        Spacer(modifier = Modifier.height(bottomPadding))
                    }
                }

        }
    }
}
