/*
 * Draws the auto-enhance progress screen in Compose: a fixed tinted background, a backdrop built
 * from the newest preview, a back-navigation bar, a stack of previews, a progress row and a bubble
 * area. AutoEnhanceView reads AutoEnhanceState and chooses the single-image or multi-image
 * progress view from totalCount. Both views build their label through autoEnhanceProgressLabel and
 * pass it to AutoEnhanceProgressContent. One percentage value sets the label wording, decides
 * whether the "view later" pill appears (above 10), and drives the bubble view. The back,
 * view-later and preview-failure callbacks pass straight through to the clickable elements and to
 * the preview stack.
 */
package com.renvozo.picchi.business.autoenhance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.guestIntercept
import com.renvozo.picchi.foundation.ext.debouncedClickableWithTag
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.foundation.style.IconFontRes

/**
 * Lays out a 44dp bar with the title and the back target as siblings in the same Box, so the title
 * stays centred across the full width whatever the back button's size. The back target is drawn
 * after the title, so it sits above it. Taps go through debouncedClickableWithTag under the key
 * "auto_enhance_back".
 */
@Composable
internal fun AutoEnhanceNavigationBar(
    title: String,
    onBack: () -> Unit,
) {
    // One colour is shared by the title and the back icon so the two always match.
    val textColor = PicchiTheme.colors.contentPrimary
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 16.dp),
    ) {
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The 44dp square makes the touch area larger than the 24sp icon, which is pinned to the
        // start edge inside it.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(44.dp)
                .debouncedClickableWithTag(
                    key = "auto_enhance_back",
                    onClick = onBack,
                ),
            contentAlignment = Alignment.CenterStart,
        ) {
            IconFontRes(
                resId = R.string.iconfont_ic_nav_back,
                color = textColor,
                fontSize = 24.sp,
            )
        }
    }
}

/**
 * Picks a string template by percentage band and formats countText into it. Values of 10 or less,
 * negatives included, use the low template; 11 to 50 use the normal one; 51 and above use the
 * third. For example, 10 gives low, 11 gives normal and 51 gives the last. It must be composable
 * because stringResource reads resources from the composition.
 */
@Composable
private fun autoEnhanceProgressLabel(
    countText: String,
    percentage: Int,
): String {
    val template = when {
        percentage <= 10 -> R.string.intelligent_optimization_low_appetite_text
        percentage <= 50 -> R.string.intelligent_optimization_normal_appetite_text
        else -> R.string.intelligent_optimization_appetite_text
    }
    return stringResource(template, countText)
}

/**
 * Shows a row with a looping animation and the label, then an optional divider and "view later"
 * pill, then a tip line. The tip's wording also depends on showsViewLater.
 */
@Composable
internal fun AutoEnhanceProgressContent(
    progressLabel: String,
    showsViewLater: Boolean,
    onViewLater: () -> Unit,
) {
    val textColor = PicchiTheme.colors.contentPrimary
    // The composition loads from the raw resource; its value stays null until loading ends, and
    // the animation draws nothing until then.
    val composition =
        rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.intelligent_optimization_loading))

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 20.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The inner Row keeps the animation and label centred as one group. The label's weight
            // with fill = false lets it shrink to make room for the pill instead of pushing the
            // pill off screen.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                LottieAnimation(
                    composition = composition.value,
                    modifier = Modifier.size(28.dp),
                    iterations = LottieConstants.IterateForever,
                )

                Spacer(modifier = Modifier.width(6.dp))

                // The label stays on one line by stepping its size down from 14sp in 1sp steps, to
                // no smaller than 4sp.
                BasicText(
                    text = progressLabel,
                    style = TextStyle(color = textColor, fontSize = 14.sp, textAlign = TextAlign.Center, fontWeight = FontWeight.SemiBold),
                    maxLines = 1,
                    autoSize = TextAutoSize.StepBased(
                        minFontSize = 4.sp,
                        maxFontSize = 14.sp,
                        stepSize = 1.sp,
                    ),
                    modifier = Modifier.weight(1f, fill = false),
                )
            }

            if (showsViewLater) {
                Spacer(modifier = Modifier.width(8.dp))

                // A 1dp by 16dp bar at 20% alpha of the text colour divides the label from the
                // pill.
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(16.dp)
                        .background(textColor.copy(alpha = 0.2f)),
                )

                Spacer(modifier = Modifier.width(8.dp))

                // The pill has a fixed 70dp width, so its text auto-sizes from 12sp down to 4sp to
                // fit on one line. Padding is applied after the clickable, so the whole pill
                // responds to taps.
                Box(
                    modifier = Modifier
                        .width(70.dp)
                        .background(
                            color = PicchiTheme.colors.contentWhite.copy(
                                alpha = 0.5f
                            ),
                            shape = CircleShape,
                        )
                        .debouncedClickableWithTag(
                            key = "auto_enhance_view_later",
                            onClick = onViewLater,
                        )
                        .padding(horizontal = 4.dp, vertical = 4.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    BasicText(
                        text = stringResource(R.string.gallery_root_options_view_later),
                        maxLines = 1,
                        autoSize = TextAutoSize.StepBased(
                            minFontSize = 4.sp,
                            maxFontSize = 12.sp,
                        ),
                        style = TextStyle(
                            color = textColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeightStyle = LineHeightStyle(
                                alignment = LineHeightStyle.Alignment.Center,
                                trim = LineHeightStyle.Trim.None,
                            ),
                        ),
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        // While the pill is shown, the idling text appears; otherwise the keep-open tip does.
        // There is no maxLines here, so this line can wrap.
        BasicText(
            text = stringResource(
                if (showsViewLater) R.string.intelligent_optimization_idling_text
                else R.string.auto_enhance_tip_keep_open
            ),
            autoSize = TextAutoSize.StepBased(
                minFontSize = 4.sp,
                maxFontSize = 12.sp,
            ),
            style = TextStyle(
                color = textColor.copy(alpha = 0.55f),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
            ),
        )
    }
}

/**
 * Builds the multi-image label, for example "(3/10) 30%". A percentage of 30 selects the normal
 * template and shows the pill because 30 > 10.
 */
@Composable
internal fun AutoEnhanceProgressView(
    state: AutoEnhanceState,
    onViewLater: () -> Unit,
) {
    val percentage = state.percentage
    AutoEnhanceProgressContent(
        progressLabel = autoEnhanceProgressLabel(
            countText = "(${state.processedCount}/${state.totalCount}) $percentage%",
            percentage = percentage,
        ),
        showsViewLater = state.percentage > 10,
        onViewLater = onViewLater,
    )
}

/**
 * Builds the single-image label as the bare percentage, for example "5%". That selects the low
 * template and hides the pill.
 */
@Composable
internal fun AutoEnhanceSingleImageProgressView(
    percentage: Int,
    onViewLater: () -> Unit,
) {
    AutoEnhanceProgressContent(
        progressLabel = autoEnhanceProgressLabel(
            countText = "$percentage%",
            percentage = percentage,
        ),
        showsViewLater = percentage > 10,
        onViewLater = onViewLater,
    )
}

/**
 * Root screen. The backdrop sits underneath, and a column padded for the system bars is stacked
 * over it.
 */
@Composable
fun AutoEnhanceView(
    state: AutoEnhanceState,
    title: String,
    onBack: () -> Unit,
    onViewLater: () -> Unit,
    onPreviewsFailed: () -> Unit,
) {
    // guestIntercept covers the whole screen, so it applies to every child, including the bar and
    // the pill.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5EBE6))
            .guestIntercept(),
    ) {
        // Only the last preview path feeds the backdrop; with no previews yet it falls back to an
        // empty path.
        AutoEnhanceBackdropView(
            path = state.previewPaths.lastOrNull().orEmpty(),
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AutoEnhanceNavigationBar(
                title = title,
                onBack = onBack,
            )

            // Below the bar, the preview box (weight 2) and the bubble box (weight 1) split
            // whatever height the progress content leaves, two thirds and one third.
            Column(modifier = Modifier.fillMaxSize()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(2f),
                    contentAlignment = Alignment.Center,
                ) {
                    AutoEnhancePreviewStack(
                        paths = state.previewPaths,
                        onAllFailed = onPreviewsFailed,
                    )
                }

                // Only a totalCount of exactly 1 takes the single-image view. Any other count, 0
                // included, uses the counted view, which would then read "(0/0)".
                if (state.totalCount == 1) {
                    AutoEnhanceSingleImageProgressView(
                        percentage = state.percentage,
                        onViewLater = onViewLater,
                    )
                } else {
                    AutoEnhanceProgressView(
                        state = state,
                        onViewLater = onViewLater,
                    )
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The bubble view fills its box and receives the raw percentage, with no
                    // banding.
                    AutoEnhanceBubbleView(
                        modifier = Modifier.fillMaxSize(),
                        progress = state.percentage,
                    )
                }
            }
        }
    }
}
