/*
 * Draws one row of the LoRA training list: a thumbnail with an optional trial badge, a rotating
 * title, a status-specific subtitle or progress bar, at most one action button, and an optional
 * contact-support row. The item's status decides the row's content: getStatusLines supplies the
 * title text, and a chain of `when` branches, checked in order, picks the subtitle and the button.
 * The Success status is split in two by canRestore through isTaskRunning and isTaskPaused, and the
 * paused case dims the thumbnail and the text. Both carousels keep their own index, step it every
 * two seconds while they hold more than one non-empty string, and start again from the first
 * string whenever their input list changes.
 */
package com.renvozo.picchi.business.lora.view.settinglist

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.main.lora.LoraErrorCode
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.main.lora.TrainState as LoraTrainStatus
import com.renvozo.picchi.business.main.lora.LoraType
import com.renvozo.picchi.foundation.style.PicchiTheme
import kotlinx.coroutines.delay
import app.prefs.Prefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Easing curve shared by the vertical slide-in and slide-out tweens of both carousels below.
 */
val EaseInOut = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

// LoRA 列表中单个 item 的 Compose 实现，含缩略图、状态文案、进度条与操作按钮。
@Composable
fun LoraItemView(
    item: LoraItemSnapshot,
    onCancel: ((LoraItemSnapshot) -> Unit)?,
    onRetry: ((LoraItemSnapshot) -> Unit)?,
    onDetailsClick: (() -> Unit)?,
    onUpgrade: ((LoraItemSnapshot) -> Unit)?,
    onShare: ((LoraItemSnapshot) -> Unit)?,
    onReupload: ((LoraItemSnapshot) -> Unit)?,
    onContactSupport: (() -> Unit)?,
    onDelete: ((LoraItemSnapshot) -> Unit)?,
    onRename: ((LoraItemSnapshot) -> Unit)?,
    onSelect: ((LoraItemSnapshot) -> Unit)?,
    onClose: ((LoraItemSnapshot) -> Unit)?,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val colors = PicchiTheme.colors
    // Collected as state so the unread dot on the support row redraws when the count changes; the
    // count is only shown when that row is shown.
    val unreadCount by Picchi.mainCase.loraManager.feedbackUnreadCount.collectAsState()
    val status = item.status
    val isTaskPaused = item.isTaskPaused()
    val statusLines = item.getStatusLines(context)
    // Upgrade and details need isTaskRunning, and share needs isTaskPaused, so upgrade and share
    // can never both be true; a null callback also hides its control.
    val showDetails = item.isTaskRunning() && onDetailsClick != null
    val showUpgrade = item.isTaskRunning() && onUpgrade != null
    val showShare = item.isTaskPaused() && onShare != null
    // Trimming the line-height padding on both sides keeps the 20sp title vertically aligned with
    // the 20dp details box next to it; LoraTitleCarousel merges this style over its defaults, so
    // these fields win there.
    val titleStyle = TextStyle(
        lineHeight = 20.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.Both
        )
    )

    // Clipping before the click modifier keeps the press ripple inside the 12dp corners; when
    // onDelete is null the long-click lambda is null, so a long press does nothing.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            // A tap selects the model (its edit sheet); a long press removes it (the page asks first).
            .combinedClickable(onLongClick = onDelete?.let { { it(item) } }) { onSelect?.invoke(item) }
            .background(colors.backgroundPrimaryGray),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The thumbnail is a fixed 72dp square, drawn at 40% opacity when the task is paused,
            // to match the dimmed text column.
            Box(
                modifier = Modifier.size(72.dp).clip(RoundedCornerShape(8.dp)).alpha(if (isTaskPaused) 0.4f else 1f),
                contentAlignment = Alignment.TopStart
            ) {
                AsyncImage(
                    model = item.thumbUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().background(colors.backgroundSecondaryGray),
                    contentScale = ContentScale.Crop
                )
                // The badge sits in the top-start corner over the image, because the Box aligns
                // children top-start and the image fills it first.
                if (item.loraType == LoraType.TRIAL) {
                    LoraTrialBadge(modifier = Modifier.align(alignment = Alignment.TopStart))
                }
            }
            // weight(1f) gives this column all the width left between the thumbnail and the action
            // button, so long titles shrink instead of pushing the button off the row.
            Column(
                modifier = Modifier.weight(1f).padding(start = 12.dp, end = 12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Dims only the title and subtitle block for a paused task; the action button
                // outside this column keeps full opacity.
                Column(
                    modifier = Modifier.alpha(if (item.isTaskPaused()) 0.4f else 1f),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // fill = false lets the title take up to the remaining width but not more,
                        // so the details icon stays right after the text instead of at the far
                        // end.
                        LoraTitleCarousel(statusLines, Modifier.weight(1f, fill = false), titleStyle)
                        if (showDetails) {
                            // A fixed 20dp tap target with no ripple; it only exists when
                            // showDetails is true, so the safe call on onDetailsClick never meets
                            // null in practice.
                            Box(
                                modifier = Modifier
                                    .width(20.dp)
                                    .height(20.dp)
                                    .offset(y = (-1).dp)
                                    .clickable(interactionSource = null, indication = null) { onDetailsClick?.invoke() },
                                contentAlignment = Alignment.Center
                            ) {
                                // The icon is drawn as text from a string resource, so fontSize
                                // sets its size and color tints it.
                                Text(
                                    text = stringResource(R.string.iconfont_details),
                                    color = colors.contentPrimary,
                                    fontSize = 14.sp
                                )
                            }
                        }
                    }
                    when {
                        // Branches are checked top to bottom and only the first match is drawn:
                        // Checking, Done, Running and Uploading come first, then the two Success
                        // cases, then Error/Idle; any other status shows no subtitle.
                        status is LoraTrainStatus.Checking -> {
                            // Checking shows a progress bar plus two tips that alternate every two
                            // seconds.
                            LoraTaskProgressBar(progress = status.progress)
                            LoraSubtitleCarousel(
                                listOf(
                                    stringResource(R.string.lora_checking_tip_1),
                                    stringResource(R.string.lora_checking_tip_2)
                                )
                            )
                        }
                        status is LoraTrainStatus.Done -> {
                            // Trial models get two alternating tips; other models get one fixed
                            // tip, which the carousel shows without animation.
                            if (item.loraType == LoraType.TRIAL) {
                                LoraSubtitleCarousel(
                                    listOf(
                                        stringResource(R.string.lora_trial_done_tip_1),
                                        stringResource(R.string.lora_trial_done_tip_2)
                                    )
                                )
                            } else {
                                LoraSubtitleCarousel(listOf(stringResource(R.string.lora_status_tip)))
                            }
                        }
                        status is LoraTrainStatus.Running -> {
                            LoraTaskProgressBar(progress = status.progress)
                            val tip = stringResource(R.string.lora_status_tip)
                            // estimated is in milliseconds and integer division drops the
                            // remainder. For example, 5,025,000 ms gives 5025 s, which is at least
                            // 3600, so the text shows 1 hour and 23 minutes (5025 % 3600 = 1425,
                            // 1425 / 60 = 23).
                            val seconds = (status.estimated / 1000).toInt()
                            val remainingText = if (seconds >= 3600) {
                                context.getString(
                                    R.string.lora_remaining_hours_minutes,
                                    (seconds / 3600).toString(),
                                    (seconds % 3600 / 60).toString()
                                )
                            } else if (seconds >= 60) {
                                // Between one minute and one hour, for example 125 s, this gives 2
                                // minutes and 5 seconds; below 60 s only the seconds are shown.
                                context.getString(
                                    R.string.lora_remaining_minutes_seconds,
                                    (seconds / 60).toString(),
                                    (seconds % 60).toString()
                                )
                            } else {
                                context.getString(R.string.lora_remaining_seconds, seconds.toString())
                            }
                            // The remaining-time text is rebuilt on each recomposition, so a new
                            // estimate makes a list that is not equal to the old one, and the
                            // carousel restarts at the tip.
                            LoraSubtitleCarousel(listOf(tip, remainingText))
                        }
                        status is LoraTrainStatus.Uploading -> {
                            // Uploading shows only a fixed line here; the percentage appears in
                            // the title through getStatusLines.
                            Text(
                                text = stringResource(R.string.lora_uploading_tip),
                                color = colors.contentQuaternary,
                                fontSize = 12.sp,
                                maxLines = 1
                            )
                        }
                        // A running Success item shows its creation date and a wrapping tag row;
                        // the row holds a trial chip only for trial models and is otherwise empty.
                        item.isTaskRunning() -> {
                            Text(
                                text = item.formatCreatedDate(),
                                color = colors.contentQuaternary,
                                fontSize = 12.sp,
                                maxLines = 1
                            )
                            FlowRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                if (item.loraType == LoraType.TRIAL) {
                                    LoraItemTagChip(
                                        text = stringResource(R.string.lora_trial_badge_text),
                                        backgroundColor = colors.backgroundTertiary,
                                        textColor = colors.contentQuaternary
                                    )
                                }
                            }
                        }
                        // A paused item shows its date and a restore tag, both inside the 40%
                        // dimmed column.
                        item.isTaskPaused() -> {
                            Text(
                                text = item.formatCreatedDate(),
                                color = colors.contentQuaternary,
                                fontSize = 12.sp,
                                maxLines = 1
                            )
                            LoraItemTagChip(
                                text = stringResource(R.string.lora_restore_tag),
                                backgroundColor = colors.backgroundTertiary,
                                textColor = colors.contentQuaternary
                            )
                        }
                        status is LoraTrainStatus.Error || status is LoraTrainStatus.Idle -> {
                            // Error and Idle both show the creation date; the extra hint below
                            // depends on the raw error code and the input-adjustment check.
                            Text(
                                text = item.formatCreatedDate(),
                                color = colors.contentQuaternary,
                                fontSize = 12.sp,
                                maxLines = 1
                            )
                            // 错误码 21105 且不是训练素材不足时，补充一行提示
                            if (item.errorCode == 21105 && !item.isInputAdjustmentFailure()) {
                                Text(
                                    text = stringResource(R.string.lora_error_hint),
                                    color = colors.contentQuaternary,
                                    fontSize = 11.sp,
                                    lineHeight = 16.sp
                                )
                            }
                        }
                    }
                }
            }
            // Non-null only while checking, which makes the item's own cancellable flag the sole
            // input in that case.
            val checkingState = status as? LoraTrainStatus.Checking
            // 非正式环境下可通过调试开关强制显示取消按钮
            val canCancel = if (checkingState != null) {
                // During Checking the debug preference is ignored; only the state's cancellable
                // flag decides.
                checkingState.cancellable
            } else {
                ((Picchi.environment == PicchiSharedEnv.DEBUG || Picchi.environment == PicchiSharedEnv.TEST ||
                    Picchi.environment == PicchiSharedEnv.STAGING) &&
                    Prefs.getBoolean("debugLoraTrainCancelButton", false)) ||
                    (status as? LoraTrainStatus.Running)?.cancellable == true
            }
            when {
                // At most one button is shown. The order is upgrade, then share, then cancel, then
                // the Error/Idle button. With the debug switch on, cancel can appear on a Success
                // item only when no upgrade or share button takes precedence.
                showUpgrade -> {
                    // A non-zero minimum set from outside stops the Material button's own default
                    // minimum size from applying, so the pill shrinks to its 12/6dp padding and
                    // text, capped at 92dp wide.
                    Button(
                        onClick = { onUpgrade?.invoke(item) },
                        modifier = Modifier.widthIn(max = 92.dp).defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                        shape = RoundedCornerShape(50),
                        colors = ButtonDefaults.buttonColors(containerColor = colors.backgroundPrimaryWhite),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                    ) {
                        Text(
                            text = "upgrade",
                            color = colors.contentPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 16.sp
                        )
                    }
                }
                showShare -> {
                    // Shown only for paused items that have an onShare callback; the same pill
                    // styling as the other buttons keeps the column aligned.
                    Button(
                        onClick = { onShare?.invoke(item) },
                        modifier = Modifier.widthIn(max = 92.dp).defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                        shape = RoundedCornerShape(50),
                        colors = ButtonDefaults.buttonColors(containerColor = colors.backgroundPrimaryWhite),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                    ) {
                        Text(
                            text = "share",
                            color = colors.contentPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 16.sp
                        )
                    }
                }
                canCancel -> {
                    // If onCancel is null the button still appears when canCancel is true, but
                    // tapping it does nothing.
                    Button(
                        onClick = { onCancel?.invoke(item) },
                        modifier = Modifier.widthIn(max = 92.dp).defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                        shape = RoundedCornerShape(50),
                        colors = ButtonDefaults.buttonColors(containerColor = colors.backgroundPrimaryWhite),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                    ) {
                        Text(
                            text = "cancel",
                            color = colors.contentPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 16.sp
                        )
                    }
                }
                status is LoraTrainStatus.Error || status is LoraTrainStatus.Idle -> {
                    // Reupload needs both an Error whose code is UploadFailed and a non-null
                    // callback. Otherwise, including every Idle item, the retry button is shown.
                    if ((status as? LoraTrainStatus.Error)?.errorCode == LoraErrorCode.UploadFailed && onReupload != null) {
                        // Inside this branch the null check has smart-cast onReupload, so it is
                        // called directly.
                        Button(
                            onClick = { onReupload(item) },
                            modifier = Modifier.widthIn(max = 92.dp).defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                            shape = RoundedCornerShape(50),
                            colors = ButtonDefaults.buttonColors(containerColor = colors.backgroundPrimaryWhite),
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                        ) {
                            Text(
                                text = "reupload",
                                color = colors.contentPrimary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 16.sp
                            )
                        }
                    } else {
                        // Used for every Idle item and for any Error that is not an upload failure
                        // or has no onReupload; with a null onRetry the tap does nothing.
                        Button(
                            onClick = { onRetry?.invoke(item) },
                            modifier = Modifier.widthIn(max = 92.dp).defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                            shape = RoundedCornerShape(50),
                            colors = ButtonDefaults.buttonColors(containerColor = colors.backgroundPrimaryWhite),
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                        ) {
                            Text(
                                text = "retry",
                                color = colors.contentPrimary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 16.sp
                            )
                        }
                    }
                }
            }
        }
        // The support section appears only for an Error status whose needShowFeedback flag is
        // true; other statuses never show it.
        if ((status as? LoraTrainStatus.Error)?.needShowFeedback == true) {
            // Padding is applied before the background, so the 0.5dp divider line is inset 16dp on
            // each side.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .padding(horizontal = 16.dp)
                    .background(colors.borderPrimary)
            )
            // The dot appears when the shared unread count is above zero; the click is passed
            // through as given and may be null.
            LoraContactSupportRow(unreadCount > 0, onContactSupport)
        }
    }
}

/**
 * Shows a warning icon, with an optional unread dot, and a message, followed by a pill-shaped
 * contact button. FlowRow moves the button to a new line when the message leaves too little width.
 */
@Composable
fun LoraContactSupportRow(
    showDot: Boolean,
    onClick: (() -> Unit)?
) {
    val colors = PicchiTheme.colors
    FlowRow(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Icon and dot share one 16dp box, so the dot is drawn over the 14dp icon rather than
            // beside it.
            Box(
                modifier = Modifier.size(16.dp),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_error_warning_10),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = colors.contentSecondary
                )
                if (showDot) {
                    // Drawn after the icon, so it covers it. It fills the box minus the 2dp start
                    // padding, has a fully rounded shape, and carries a 1dp border in the primary
                    // content color.
                    Box(
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .fillMaxSize()
                            .clip(RoundedCornerShape(50))
                            .background(color = Color(0xFFFF5824), shape = RoundedCornerShape(50))
                            .border(
                                width = 1.dp,
                                color = colors.contentPrimary,
                                shape = RoundedCornerShape(50)
                            )
                    )
                }
            }
            Text(
                text = stringResource(R.string.lora_contact_us_text),
                color = colors.contentSecondary,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                maxLines = Int.MAX_VALUE,
                overflow = TextOverflow.Ellipsis
            )
        }
        // Clipping comes before the click modifier so the ripple stays inside the pill shape; the
        // border is drawn outside that clip.
        Text(
            modifier = Modifier
                .border(
                    BorderStroke(1.dp, colors.backgroundPrimaryWhite),
                    shape = RoundedCornerShape(50)
                )
                .clip(RoundedCornerShape(50))
                .clickable { onClick?.invoke() }
                .background(
                    color = colors.backgroundPrimaryGray,
                    shape = RoundedCornerShape(50)
                ),
            text = stringResource(R.string.lora_contact_us_title),
            color = colors.contentPrimary,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 16.sp,
            maxLines = Int.MAX_VALUE,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun LoraItemTagChip(
    text: String,
    backgroundColor: Color,
    textColor: Color,
    modifier: Modifier = Modifier
) {
    // The minimum height of 18dp keeps chips the same height even when auto-sizing shrinks the
    // text.
    Box(
        modifier = modifier
            .heightIn(min = 18.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(backgroundColor)
            .padding(horizontal = 4.dp, vertical = 1.dp),
        contentAlignment = Alignment.Center
    ) {
        // Auto-size tries font sizes from 12sp down to 8sp in 0.5sp steps until the text fits on
        // one line; the ellipsis only appears if 8sp still overflows.
        BasicText(
            text = text,
            style = TextStyle(color = textColor, lineHeight = 16.sp),
            autoSize = TextAutoSize.StepBased(minFontSize = 8.sp, maxFontSize = 12.sp, stepSize = 0.5.sp),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}

@Composable
fun LoraSubtitleCarousel(
    texts: List<String>,
    modifier: Modifier = Modifier
) {
    // Empty strings are dropped, and an all-empty or empty input becomes a single empty string.
    // The list is never empty, so the first-element reads below cannot fail. Recomputed only when
    // texts is not equal to the previous list.
    val safeTexts = remember(texts) {
        texts
            .filter { text -> text.isNotEmpty() }
            .ifEmpty { listOf("") }
    }
    // Keyed on safeTexts, so a changed list starts again from the first entry instead of keeping
    // an index that could be past its end.
    val index = remember(safeTexts) { mutableIntStateOf(0) }
    // Restarting the effect with the new list cancels the previous loop; with zero or one entry it
    // returns at once and no timer runs. The endless loop ends only when the effect is cancelled
    // by a key change or by leaving composition.
    LaunchedEffect(safeTexts) {
        if (safeTexts.size <= 1) return@LaunchedEffect
        while (true) {
            delay(2000)//轮播时间
            // The index wraps around, so for two entries it goes 0, 1, 0, 1, with each step two
            // seconds after the last.
            index.intValue = (index.intValue + 1) % safeTexts.size
        }
    }
    // The fixed 16dp height matches the 16sp line height, so the row does not jump while texts
    // slide.
    Box(
        modifier = modifier.height(16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        if (safeTexts.size <= 1) {
            Text(
                text = safeTexts.firstOrNull().orEmpty(),
                color = PicchiTheme.colors.contentQuaternary,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        } else {
            // The fallback to the first entry keeps the read in range even if the index and the
            // list get out of step.
            val currentText = safeTexts.getOrElse(index.intValue) { safeTexts.first() }
            // The animation is keyed on the string itself, so two equal neighbouring entries
            // produce no visible transition. The new text slides up from below while the old one
            // slides out at the top over 450ms, both fading; SizeTransform(clip = true) hides the
            // parts outside the box.
            AnimatedContent(
                targetState = currentText,
                label = "lora_subtitle_carousel",
                transitionSpec = {
                    (slideInVertically(
                        animationSpec = tween(450, easing = EaseInOut),
                        initialOffsetY = { fullHeight -> fullHeight }
                    ) + fadeIn(animationSpec = tween(450))) togetherWith
                            (slideOutVertically(
                                animationSpec = tween(450, easing = EaseInOut),
                                targetOffsetY = { fullHeight -> -fullHeight }
                            ) + fadeOut(animationSpec = tween(450))) using
                            SizeTransform(clip = true)
                }
            ) {
                Text(
                    text = it,
                    color = PicchiTheme.colors.contentQuaternary,
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

@Composable
fun LoraTaskProgressBar(progress: Int) {
    val colors = PicchiTheme.colors
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(2.dp)
            .clip(RoundedCornerShape(1.dp))
            .background(colors.borderPrimary),
        contentAlignment = Alignment.TopStart
    ) {
        // Progress is read as a percentage and clamped: 45 fills 45% of the width, 150 fills all
        // of it, and a negative value fills none.
        Box(
            modifier = Modifier
                .fillMaxWidth((progress.toFloat() / 100f).coerceIn(0f, 1f))
                .fillMaxHeight()
                .background(colors.backgroundBtnBlack, RoundedCornerShape(1.dp))
        )
    }
}

/**
 * Same rotation logic as LoraSubtitleCarousel, but for the title. The box keeps at least 20dp of
 * height, and the caller's style is merged last, so its fields override the defaults here.
 */
@Composable
fun LoraTitleCarousel(
    texts: List<String>,
    modifier: Modifier,
    style: TextStyle
) {
    val safeTexts = remember(texts) {
        texts
            .filter { text -> text.isNotEmpty() }
            .ifEmpty { listOf("") }
    }
    val index = remember(safeTexts) { mutableIntStateOf(0) }
    LaunchedEffect(safeTexts) {
        if (safeTexts.size <= 1) return@LaunchedEffect
        while (true) {
            delay(2000L)//轮播时间
            index.intValue = (index.intValue + 1) % safeTexts.size
        }
    }
    Box(
        modifier = modifier.heightIn(min = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        if (safeTexts.size <= 1) {
            // Only the single-entry path needs the no-name fallback, because entries in the
            // multi-entry path are already filtered to non-empty strings.
            Text(
                text = safeTexts.firstOrNull().orEmpty().ifEmpty { stringResource(R.string.lora_no_name) },
                textAlign = TextAlign.Start,
                style = TextStyle(
                    color = PicchiTheme.colors.contentPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp
                ).merge(style)
            )
        } else {
            val currentText = safeTexts.getOrElse(index.intValue) { safeTexts.first() }
            // Uses the same 450ms slide-and-fade transition as the subtitle, with clipping, so
            // titles of different widths change without spilling outside the box.
            AnimatedContent(
                targetState = currentText,
                label = "lora_title_carousel",
                transitionSpec = {
                    (slideInVertically(
                        animationSpec = tween(450, easing = EaseInOut),
                        initialOffsetY = { fullHeight -> fullHeight }
                    ) + fadeIn(animationSpec = tween(450))) togetherWith
                            (slideOutVertically(
                                animationSpec = tween(450, easing = EaseInOut),
                                targetOffsetY = { fullHeight -> -fullHeight }
                            ) + fadeOut(animationSpec = tween(450))) using
                            SizeTransform(clip = true)
                }
            ) {
                Text(
                    text = it,
                    textAlign = TextAlign.Start,
                    style = TextStyle(
                        color = PicchiTheme.colors.contentPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Start,
                        lineHeight = 20.sp
                    ).merge(style)
                )
            }
        }
    }
}

@Composable
fun LoraTrialBadge(modifier: Modifier) {
    // The label's top-start and bottom-end corners are rounded by 8dp, so it fits into the
    // thumbnail's rounded top-start corner; the background is a horizontal two-color gradient.
    Text(
        modifier = modifier
            .height(14.dp)
            .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 0.dp, bottomEnd = 8.dp, bottomStart = 0.dp))
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        Color(0xFFDE85FF),
                        Color(0xFFFF85D2)
                    )
                )
            )
            .padding(horizontal = 6.dp),
        text = stringResource(R.string.lora_trial_badge_text),
        color = Color.White,
        fontSize = 8.sp,
        fontWeight = FontWeight.Black,
        lineHeight = 12.sp,
        maxLines = 1
    )
}

fun LoraItemSnapshot.formatCreatedDate(): String {
    // createTime is treated as seconds and multiplied by 1000 to get the milliseconds that Date
    // expects. The pattern prints month and day without leading zeros, Locale.US fixes the digit
    // style, and the device's default time zone applies.
    val date = Date(createTime * 1000)
    val formatter = SimpleDateFormat("yyyy-M-d", Locale.US)
    return formatter.format(date)
}

fun LoraItemSnapshot.isTaskPaused(): Boolean {
    // Both helpers require a Success status and are split only by canRestore, so for any other
    // status they are both false and at most one of them is ever true.
    return status is LoraTrainStatus.Success && canRestore
}

fun LoraItemSnapshot.isTaskRunning(): Boolean {
    return status is LoraTrainStatus.Success && !canRestore
}

fun LoraItemSnapshot.getStatusLines(context: Context): List<String> {
    val status = this.status
    // Order matters: Checking is matched before the Success helpers. An Error or Idle item shows
    // the insufficient-photos text when isInputAdjustmentFailure is true and the canceled message
    // otherwise. Uploading with progress 42 yields the upload label followed by ": 42%". Any other
    // status gives an empty list, which the title carousel turns into the no-name text.
    return when {
        status is LoraTrainStatus.Checking -> listOf(context.getString(R.string.lora_checking))
        isTaskRunning() || isTaskPaused() -> listOf(name)
        status is LoraTrainStatus.Error || status is LoraTrainStatus.Idle -> {
            val text = if (isInputAdjustmentFailure()) R.string.lora_insufficient_training_photos_text else R.string.lora_task_canceled_message
            listOf(context.getString(text))
        }
        status is LoraTrainStatus.Done -> listOf(context.getString(R.string.common_finish))
        status is LoraTrainStatus.Running -> listOf(context.getString(R.string.lora_training))
        status is LoraTrainStatus.Uploading -> listOf(context.getString(R.string.lora_upload_media) + ": " + status.progress + "%")
        else -> emptyList()
    }
}
