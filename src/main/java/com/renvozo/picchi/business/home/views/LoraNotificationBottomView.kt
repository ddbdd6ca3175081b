/*
 * Renders a bottom notification whose layout and text depend on LoraNotificationType.
 * LoraNotificationBottomView is the entry point. For INPUT_ADJUSTMENT it hands everything to
 * LoraInputAdjustmentNotification and returns. Otherwise it builds its own column with a close
 * control, a tilted thumbnail with a corner badge, a type-specific title, an optional body and an
 * action button. In both layouts the action runs onDismiss and then onRetryClick through
 * rememberDebouncedClick, and the close control calls onDismiss through debouncedClickable. When
 * testTag is non-null, the close and action controls get "_close" and "_action" suffixed tags.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.renvozo.picchi.R
import com.renvozo.picchi.business.home.model.LoraNotificationType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.solratro.savepreference.VerticalSpacer

/**
 * Builds the input-adjustment card: a Box of at least 376dp holding a padded content column, with
 * the close control layered over the top-end corner. The close Box is a sibling of the column
 * rather than a child, so the column's 24dp padding does not push it inward and it is drawn above
 * the column content.
 */
@Composable
fun LoraInputAdjustmentNotification(
    imageUrl: String?,
    onRetryClick: () -> Unit,
    onDismiss: () -> Unit,
    testTag: String?,
    modifier: Modifier,
) {
    // The theme palette is read once and shared by every colored element below.
    val colors = PicchiTheme.colors

    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 376.dp)
    ) {
        // The 50dp bottom padding is added to the 376dp minimum height, so the card stays at least
        // 376dp tall even when the title is short.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 50.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Image Section
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(166.dp),
                contentAlignment = Alignment.Center
            ) {
                // With a null imageUrl there is no placeholder here, unlike the other layout, so
                // only the badge appears in the 166dp image area.
                if (imageUrl != null) {
                    // The card is centered in the 166dp box, then shifted 10dp right and 6dp up
                    // and tilted 6 degrees. Shadow and clip share the 16dp rounded shape, so the
                    // 4dp white border follows the clipped corners.
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .offset(x = 10.dp, y = (-6).dp)
                            .rotate(6f)
                            .shadow(8.dp, RoundedCornerShape(16.dp))
                            .clip(RoundedCornerShape(16.dp))
                            .border(4.dp, Color.White, RoundedCornerShape(16.dp))
                            .size(92.dp, 112.dp),
                        contentScale = ContentScale.Crop
                    )
                }

                // Badge
                Box(
                    modifier = Modifier
                        .offset(x = 37.dp, y = 48.dp)
                        .size(32.dp)
                        .shadow(6.dp, CircleShape)
                        .clip(CircleShape)
                        .background(colors.backgroundWarning)
                        .border(3.dp, Color.White, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // The enclosing badge is offset 37dp right and 48dp down from the center,
                    // which puts it near the card's lower-right corner. It shows the ok-mark glyph
                    // in white on the warning background.
                    IconFontRes(
                        resId = R.string.icon_ic_ok_mark,
                        color = colors.contentWhite,
                        fontSize = 24.sp
                    )
                }
            }

            // Title Section
            Text(
                text = stringResource(R.string.ads_banner_image_too_large_please_adjust),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .heightIn(min = 56.dp),
                color = colors.contentPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.26).sp,
                textAlign = TextAlign.Center,
                lineHeight = 28.sp
            )

            // Bottom Button
            val onRetryAction = remember(onRetryClick, onDismiss) {
                {
                    // Dismissal runs before the retry callback. The lambda is remembered with both
                    // callbacks as keys, so it is rebuilt when either one changes instead of
                    // holding stale references.
                    onDismiss()
                    onRetryClick()
                }
            }
            // The debounced wrapper, not the raw lambda, is passed to the button, matching how the
            // other layout handles its action.
            val onRetryClickDebounced = rememberDebouncedClick(onRetryAction)
            // The testTag lookup yields a bare Modifier when testTag is null, so no semantics are
            // added in that case.
            Button(
                onClick = onRetryClickDebounced,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
                    .height(48.dp)
                    .then(testTag?.let { Modifier.testTag("${it}_action") } ?: Modifier),
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.backgroundBtnBlack,
                    contentColor = colors.contentBtnWhite
                ),
            ) {
            }
        }

        // Close Button
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 12.dp)
                .size(44.dp)
                .then(testTag?.let { Modifier.testTag("${it}_close") } ?: Modifier)
                .debouncedClickable(onClick = onDismiss),
            contentAlignment = Alignment.TopEnd
        ) {
            // The outer 44dp Box is the tap target, but it aligns this 24dp circle to TopEnd. Taps
            // on the 20dp margins below and to the left of the visible circle still dismiss.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(colors.backgroundSecondaryGray)
                    .border(0.5.dp, colors.borderPrimary, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The close glyph is drawn at 16sp inside the 24dp gray circle, with a 0.5dp
                // border.
                IconFontRes(
                    resId = R.string.icon_ic_copy_close,
                    color = colors.contentPrimary,
                    fontSize = 16.sp
                )
            }
        }
    }
}

/**
 * Entry point for all notification types. id and viewModel are optional and are used here only as
 * keys when remembering the action lambda.
 */
@Composable
fun LoraNotificationBottomView(
    type: LoraNotificationType,
    id: Long? = null,
    imageUrl: String?,
    onRetryClick: () -> Unit,
    onDismiss: () -> Unit,
    viewModel: MainEventViewModel?,
    testTag: String? = null,
    modifier: Modifier = Modifier
) {
    // The early return means no code below this point ever runs for INPUT_ADJUSTMENT. The
    // INPUT_ADJUSTMENT branches further down exist because Kotlin requires `when` expressions over
    // the enum to be exhaustive.
    if (type == LoraNotificationType.INPUT_ADJUSTMENT) {
        LoraInputAdjustmentNotification(
            imageUrl = imageUrl,
            onRetryClick = onRetryClick,
            onDismiss = onDismiss,
            testTag = testTag,
            modifier = modifier
        )
        return
    }

    val colors = PicchiTheme.colors
    // Start padding is 24dp but end padding is only 12dp, so the close circle sits closer to the
    // right edge than the text does to the left.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 12.dp, end = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Arrangement.End in a full-width Row pushes the single close circle to the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Here the 24dp visible circle is itself the clickable area, with no larger touch box
            // around it.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(colors.backgroundSecondaryGray)
                    .border(1.dp, colors.borderPrimary, CircleShape)
                    .then(testTag?.let { Modifier.testTag("${it}_close") } ?: Modifier)
                    .debouncedClickable(onClick = onDismiss),
                contentAlignment = Alignment.Center
            ) {
                IconFontRes(
                    resId = R.string.icon_ic_close,
                    color = colors.contentPrimary,
                    fontSize = 20.sp
                )
            }
        }

        // 图标区域
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            // Both branches use the same 91x111dp size and 6-degree tilt, so the layout does not
            // shift when imageUrl changes between null and a value.
            if (imageUrl != null) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .width(91.dp)
                        .height(111.dp)
                        .rotate(6f)
                        .shadow(
                            6.dp,
                            RoundedCornerShape(16.dp),
                            spotColor = Color.Black.copy(alpha = 0.25f)
                        )
                        .clip(RoundedCornerShape(16.dp))
                        .border(4.dp, Color.White, RoundedCornerShape(16.dp)),
                    contentScale = ContentScale.Crop
                )
            } else {
                // The placeholder keeps the tilt and rounded clip but has no shadow or white
                // border, and it shows a 48sp icon in the tertiary color.
                Box(
                    modifier = Modifier
                        .width(91.dp)
                        .height(111.dp)
                        .rotate(6f)
                        .clip(RoundedCornerShape(16.dp))
                        .background(colors.backgroundSecondaryGray),
                    contentAlignment = Alignment.Center
                ) {
                    IconFontRes(
                        resId = R.string.icon_ic_culb,
                        color = colors.contentTertiary,
                        fontSize = 48.sp
                    )
                }
            }

            // 角标 (仅在成功或失败时显示)
            val tintColor = when (type) {
                // Only SUCCESS gets the success background. FAILURE uses warning, and the
                // INPUT_ADJUSTMENT entry just completes the `when`.
                LoraNotificationType.SUCCESS -> colors.backgroundSuccess
                LoraNotificationType.FAILURE, LoraNotificationType.INPUT_ADJUSTMENT -> colors.backgroundWarning
            }
            val tintIcon = when (type) {
                LoraNotificationType.SUCCESS -> R.string.icon_ic_ok_mark
                else -> R.string.icon_ic_ok_mark
            }

            // Size is applied before offset, so the badge is 32dp and then moved 40dp right and
            // 50dp down from center. The white fill covers all 32dp, and padding(2dp) between the
            // two clips leaves a 28dp tinted circle, giving a 2dp white ring.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .offset(x = 40.dp, y = 50.dp)
                    .shadow(
                        6.dp,
                        CircleShape,
                        spotColor = Color.Black.copy(alpha = 0.25f)
                    )
                    .clip(CircleShape)
                    .background(Color.White)
                    .padding(2.dp)
                    .clip(CircleShape)
                    .background(tintColor),
                contentAlignment = Alignment.Center
            ) {
                // The icon is drawn white at 24sp over the 28dp tinted inner circle.
                IconFontRes(
                    resId = tintIcon,
                    color = colors.contentWhite,
                    fontSize = 24.sp
                )
            }
        }

        // Offsets do not affect layout. With an image, the badge bottom is 55.5+50+16 = 121.5dp
        // below the content top while the box is 111dp, so about 10.5dp overhang is absorbed by
        // this 40dp gap.
        Spacer(modifier = Modifier.height(40.dp))

        // 文案
        val title = when (type) {
            LoraNotificationType.SUCCESS -> stringResource(R.string.ad_studio_picchi_google_ads_training_notification_success_title)
            LoraNotificationType.FAILURE -> stringResource(R.string.training_model_failed)
            // Required for exhaustiveness only, since this type returned earlier.
            LoraNotificationType.INPUT_ADJUSTMENT -> stringResource(R.string.ads_banner_image_too_large_please_adjust)
        }
        // Because of the early return, this always resolves to TextAlign.Start on this path.
        val textAlign = if (type == LoraNotificationType.INPUT_ADJUSTMENT) TextAlign.Center else TextAlign.Start

        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = colors.contentPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = textAlign
        )

        // Only SUCCESS adds a 12dp gap and a tertiary-colored body. FAILURE shows the title alone
        // before the button.
        if (type == LoraNotificationType.SUCCESS) {
            Spacer(modifier = Modifier.height(12.dp))
            val body = stringResource(R.string.ad_studio_picchi_google_ads_training_completed_body)
            Text(
                text = body,
                modifier = Modifier.fillMaxWidth(),
                color = colors.contentTertiary,
                fontSize = 14.sp
            )
        }

        // 按钮
        VerticalSpacer(24.dp)
        // The keys go beyond the two callbacks, so a change in type, viewModel or id also rebuilds
        // the lambda. For every type it runs onDismiss and then onRetryClick, so "use now" and
        // "retry" both end in onRetryClick.
        val onActionClick = remember(type, onDismiss, viewModel, id, onRetryClick) {
            {
                onDismiss()
                onRetryClick()
            }
        }
        val onActionClickDebounced = rememberDebouncedClick(onActionClick)

        // A 24dp corner radius on a 48dp-tall button makes fully rounded ends, and the 16dp bottom
        // padding is the column's only bottom spacing.
        Button(
            onClick = onActionClickDebounced,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .height(48.dp)
                .then(testTag?.let { Modifier.testTag("${it}_action") } ?: Modifier),
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.backgroundBtnBlack,
                contentColor = colors.contentBtnWhite
            ),
        ) {
            // SUCCESS shows the use-now label. The other types share the retry label, though
            // INPUT_ADJUSTMENT never reaches this point.
            val buttonText = when (type) {
                LoraNotificationType.SUCCESS -> stringResource(R.string.label_use_now)
                LoraNotificationType.FAILURE, LoraNotificationType.INPUT_ADJUSTMENT -> stringResource(R.string.label_go_retry)
            }
            Text(
                text = buttonText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
