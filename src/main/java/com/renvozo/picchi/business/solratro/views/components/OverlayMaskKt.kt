/*
 * Draws the overlays shown over a generated image for each generation state: failure, in progress,
 * non-compliant, and compact variants for the non-visible case. renderOverlayMask measures its box
 * with BoxWithConstraints and passes control to OverlayMaskContent. OverlayMaskContent picks an
 * OverlayLayoutType from the available height, then branches on the visible flag and the
 * GenerationState subtype to one render function. The render functions share renderOverlayText and
 * renderFailedStateActionButtons, and test tags are built from one prefix passed down from the
 * entry point. Many icons, texts and borders switch on API level 31: white content and transparent
 * borders from 31 up, primary content and primary borders below.
 */
package com.renvozo.picchi.business.solratro.views.components

import android.content.Context
import android.os.Build
import android.os.PowerManager
import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import agent.display.GenerationState
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.style.getColors
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.unit.Dp
import com.renvozo.picchi.R
import com.renvozo.picchi.businessv2.model.ConversationProcessingStage
import com.renvozo.picchi.foundation.components.CircularButton
import com.renvozo.picchi.foundation.components.CircularCancelProgress
import com.renvozo.picchi.foundation.components.CircularProgress
import com.renvozo.picchi.foundation.components.TextButton

/**
 * Failure overlay with cancel and retry whose content shrinks with layoutType. Compact88 shows
 * only the two buttons. Compact108 and Compact202 add the badge text 16.dp above them. Normal puts
 * the not-found icon on top. onFirstClick drives the cancel button, onSecondClick drives retry,
 * and testTagPrefix is the base of both buttons' tags.
 */
@Composable
fun renderCommonFailedMask(
    modifier: Modifier = Modifier,
    @StringRes badge: Int?,
    layoutType: OverlayLayoutType,
    onFirstClick: () -> Unit,
    onSecondClick: () -> Unit,
    testTagPrefix: String
) {
    // Compact88 drops the 16.dp padding, so the button row gets the whole box, which is at most
    // 88.dp tall.
    Column(
        modifier = modifier.padding(if (layoutType == OverlayLayoutType.Compact88) 0.dp else 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        when (layoutType) {
            OverlayLayoutType.Compact88 -> {
                renderFailedStateActionButtons(onFirstClick, onSecondClick, testTagPrefix)
            }

            OverlayLayoutType.Compact108, OverlayLayoutType.Compact202 -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A null badge leaves out the message; spacedBy only spaces children that are
                    // present, so the buttons then stand alone with no leading gap.
                    badge?.let { messageRes ->
                        renderOverlayText(stringResource(messageRes))
                    }
                    renderFailedStateActionButtons(onFirstClick, onSecondClick, testTagPrefix)
                }
            }

            OverlayLayoutType.Normal -> {
                // Zero arrangement spacing plus explicit Spacers lets the 16.dp gap under the
                // message exist only when a badge does, while the 8.dp under the icon always
                // stays.
                Column(
                    verticalArrangement = Arrangement.spacedBy(0.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    IconFontRes(
                        resId = R.string.ic_res_not_found,
                        color = if (Build.VERSION.SDK_INT >= 31) {
                            PicchiTheme.colors.contentWhite
                        } else {
                            PicchiTheme.colors.contentPrimary
                        },
                        fontSize = 30.sp
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    badge?.let { messageRes ->
                        renderOverlayText(stringResource(messageRes))
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                    renderFailedStateActionButtons(onFirstClick, onSecondClick, testTagPrefix)
                }
            }
        }
    }
}

/**
 * Failure overlay with no actions: a 32.sp glyph chosen by the caller and, for a non-null badge, a
 * bold 18.sp centred message 8.dp below it. OverlayMaskContent uses it for every failure state in
 * the non-visible branch.
 */
@Composable
fun renderCommonSingleFailedMask(
    modifier: Modifier = Modifier,
    @StringRes badge: Int?,
    @StringRes iconRes: Int
) {
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconFontRes(
            resId = iconRes,
            color = if (Build.VERSION.SDK_INT >= 31) {
                PicchiTheme.colors.contentWhite
            } else {
                PicchiTheme.colors.contentPrimary
            },
            fontSize = 32.sp
        )
        badge?.let { resId ->
            Text(
                text = stringResource(resId),
                color = if (Build.VERSION.SDK_INT >= 31) {
                    PicchiTheme.colors.contentWhite
                } else {
                    PicchiTheme.colors.contentPrimary
                },
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Cancel and retry buttons 28.dp apart, tagged by suffixing the prefix; a prefix of "img" gives
 * "img_cancel" and "img_retry".
 */
@Composable
fun renderFailedStateActionButtons(
    onFirstClick: () -> Unit,
    onSecondClick: () -> Unit,
    testTagPrefix: String
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(28.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Below API 31 the cancel button gets a primary border, and from 31 up it has none; the
        // retry button sits on a white container and always has a transparent stroke.
        CircularButton(
            modifier = Modifier.testTag("${testTagPrefix}_cancel"),
            onClick = onFirstClick,
            iconId = R.string.ic_cancel,
            strokeColor = if (Build.VERSION.SDK_INT >= 31) Color.Transparent else PicchiTheme.colors.borderPrimary,
            iconSize = 20.sp
        )
        CircularButton(
            modifier = Modifier.testTag("${testTagPrefix}_retry"),
            onClick = onSecondClick,
            iconId = R.string.ic_reuse,
            containerColor = PicchiTheme.colors.backgroundPrimaryWhite,
            iconTint = PicchiTheme.colors.contentPrimary,
            strokeColor = Color.Transparent,
            iconSize = 20.sp,
        )
    }
}

/**
 * Progress overlay filling its box. During UPLOADING it shows a passive ring with the sending hint
 * and offers no way to cancel. At any other stage it shows a ring that also cancels through
 * onCancel. testTagPrefix is used whole as that ring's tag, with no suffix added here.
 */
@Composable
fun renderGeneratingMask(
    modifier: Modifier = Modifier,
    progress: Float,
    stage: ConversationProcessingStage,
    onCancel: () -> Unit,
    testTagPrefix: String
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        if (stage == ConversationProcessingStage.UPLOADING) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The ring and hint use white at 0.8 alpha over a 0.24 alpha white track at every
                // API level, unlike the failure masks.
                CircularProgress(
                    progress = progress,
                    size = 33.dp,
                    strokeWidth = 3.dp,
                    progressColor = getColors().contentWhite.copy(alpha = 0.8f),
                    trackColor = getColors().contentWhite.copy(alpha = 0.24f),
                )
                Text(
                    text = stringResource(R.string.agent_image_sending_tips),
                    color = getColors().contentWhite.copy(alpha = 0.8f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            CircularCancelProgress(
                progress = progress,
                modifier = Modifier.testTag(testTagPrefix),
                onCancel = onCancel
            )
        }
    }
}

/**
 * Notice with no actions. Compact88 and Compact108 show only the badge text, while Compact202 and
 * Normal put the warning glyph 4.dp above it. With a null badge the compact layouts draw nothing
 * inside the 20.dp padding, and the larger ones show only the glyph.
 */
@Composable
fun renderNotCompliantMask(
    modifier: Modifier = Modifier,
    @StringRes badge: Int?,
    layoutType: OverlayLayoutType
) {
    Column(
        modifier = modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        when (layoutType) {
            OverlayLayoutType.Compact88,
            OverlayLayoutType.Compact108 -> {
                badge?.let {
                    renderOverlayText(stringResource(it))
                }
            }

            OverlayLayoutType.Compact202,
            OverlayLayoutType.Normal -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    IconFontRes(
                        resId = R.string.ic_warning,
                        color = if (Build.VERSION.SDK_INT >= 31) {
                            PicchiTheme.colors.contentWhite
                        } else {
                            PicchiTheme.colors.contentPrimary
                        },
                        fontSize = 30.sp
                    )
                    badge?.let {
                        renderOverlayText(stringResource(it))
                    }
                }
            }
        }
    }
}

/**
 * Public entry point. It wraps OverlayMaskContent in a centred BoxWithConstraints so the content
 * can read maxHeight for its layout choice. interactionTagPrefix becomes the base of every test
 * tag set further down.
 */
@Composable
fun renderOverlayMask(
    modifier: Modifier = Modifier,
    visible: Boolean,
    dismissible: Boolean,
    displayStatus: GenerationState,
    onCancelClick: () -> Unit,
    onRetryClick: () -> Unit,
    interactionTagPrefix: String
) {
    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        OverlayMaskContent(
            displayStatus = displayStatus,
            onCancelClick = onCancelClick,
            onRetryClick = onRetryClick,
            testTagPrefix = interactionTagPrefix,
            visible = visible,
        )
    }
}

/**
 * Shared 14.sp semibold centred message text. A 1.2em line height with Trim.None keeps the extra
 * leading above the first line and below the last, with the glyphs centred in each line box.
 */
@Composable
fun renderOverlayText(text: String) {
    Text(
        text = text,
        color = if (Build.VERSION.SDK_INT >= 31) {
            PicchiTheme.colors.contentWhite
        } else {
            PicchiTheme.colors.contentPrimary
        },
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        style = TextStyle(
            lineHeight = 1.2.em,
            lineHeightStyle = LineHeightStyle(
                alignment = LineHeightStyle.Alignment.Center,
                trim = LineHeightStyle.Trim.None
            )
        )
    )
}

/**
 * Progress overlay without a cancel control, used for Generating when the mask is not visible. It
 * keeps notification permission and power-save mode as Compose state, read from the system at
 * first composition and again on each ON_RESUME. From these it derives showBackground, then hands
 * stage, that flag, the animated progress and a fixed false cancelling state to
 * GeneratingMaskContent.
 */
@Composable
fun renderSingleImageGeneratingMask(
    modifier: Modifier = Modifier,
    progress: Float,
    stage: ConversationProcessingStage,
    testTagPrefix: String
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // remember without keys reads the permission only once, so a change made in system settings
    // would not be seen without the resume observer below.
    var areNotificationsEnabled by remember {
        mutableStateOf(NotificationManagerCompat.from(context).areNotificationsEnabled())
    }

    // The as? cast yields null when the service is not a PowerManager, and null == true is false,
    // so in that case power save counts as off.
    var isPowerSaveModeOn by remember {
        val powerManager =
            context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        mutableStateOf(powerManager?.isPowerSaveMode == true)
    }
    // Progress is clamped to 0..1 before animating, so 1.3 animates to 1.0. Each new target is
    // reached over 300 ms instead of jumping.
    val animatedProgress = animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        animationSpec = tween(durationMillis = 300),
        label = "single_generating_progress_animation",
    )
    // True only while RUNNING with power save off and notifications disabled; RUNNING with
    // notifications enabled gives false. It is recomputed on each recomposition, so the observer's
    // state writes can flip it.
    val showBackground = stage == ConversationProcessingStage.RUNNING && !isPowerSaveModeOn && !areNotificationsEnabled

    // The effect is keyed on lifecycleOwner, so a new owner first disposes the old registration.
    // addObserver replays events up to the current state, so an already resumed owner fires
    // ON_RESUME at once and both values are read again.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // 回到前台时刷新通知权限和省电模式状态
                areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                isPowerSaveModeOn =
                    (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isPowerSaveMode == true
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops the lifecycle from keeping it, along with the
        // captured context and state, after the mask leaves composition.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    BoxWithConstraints(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The single-image mask has no cancel control, so it never shows the cancelling hint.
        val cancelling = remember { mutableStateOf(false) }
        // The value returned by GeneratingMaskContent is invoked with this BoxWithConstraints
        // scope. It gets the animatedProgress State object itself, not a value read from it.
        GeneratingMaskContent(stage, showBackground, testTagPrefix, context, animatedProgress, cancelling)(this)
    }
}

/**
 * Failure overlay with a single action, used whatever the layout height. It shows the not-found
 * glyph, the optional badge in the caller's font size and weight, and a text button for other
 * materials. The button calls onClick and carries testTagPrefix as its tag, unchanged.
 */
@Composable
fun renderSpecialFailedMask(
    modifier: Modifier = Modifier,
    @StringRes badge: Int?,
    fontSize: TextUnit,
    fontWeight: FontWeight,
    onClick: () -> Unit,
    testTagPrefix: String
) {
    Column(
        modifier = modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconFontRes(
            resId = R.string.ic_res_not_found,
            color = if (Build.VERSION.SDK_INT >= 31) {
                PicchiTheme.colors.contentWhite
            } else {
                PicchiTheme.colors.contentPrimary
            },
            fontSize = 30.sp
        )

        // The 8.dp spacer sits inside the null check, so without a badge only the fixed 12.dp gap
        // separates the glyph from the button.
        if (badge != null) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(badge),
                color = if (Build.VERSION.SDK_INT >= 31) {
                    PicchiTheme.colors.contentWhite
                } else {
                    PicchiTheme.colors.contentPrimary
                },
                fontSize = fontSize,
                fontWeight = fontWeight,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    lineHeight = 1.2.em,
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None
                    )
                )
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // The button's 0.5.dp border is transparent from API 31 and borderPrimary below it, the
        // same rule the cancel button follows.
        TextButton(
            modifier = Modifier.testTag(testTagPrefix),
            onClick = onClick,
            text = stringResource(R.string.btn_view_other_materials),
            border = BorderStroke(
                width = 0.5.dp,
                color = if (Build.VERSION.SDK_INT >= 31) {
                    Color.Transparent
                } else {
                    PicchiTheme.colors.borderPrimary
                }
            )
        )
    }
}

/**
 * The mask over a canvas image for its generation state, laid out for the height it gets: visible
 * shows the full mask with cancel/retry, otherwise the compact single-image variants.
 */
@Composable
private fun BoxWithConstraintsScope.OverlayMaskContent(
    displayStatus: GenerationState,
    onCancelClick: () -> Unit,
    onRetryClick: () -> Unit,
    testTagPrefix: String,
    visible: Boolean,
) {
    val maxHeightDp: Dp = maxHeight
    // Bounds are inclusive: 88.dp gives Compact88, 100.dp Compact108, 200.dp Compact202, 201.dp Normal.
    val layoutType = remember(maxHeightDp) {
        when {
            maxHeightDp <= 88.dp -> OverlayLayoutType.Compact88
            maxHeightDp <= 108.dp -> OverlayLayoutType.Compact108
            maxHeightDp <= 200.dp -> OverlayLayoutType.Compact202
            else -> OverlayLayoutType.Normal
        }
    }
    if (visible) {
        // Loaded draws nothing, and so does a Generating status whose progress is null.
        // SpecialAgentFailed wires its only button to onCancelClick, not onRetryClick.
        when (displayStatus) {
            is GenerationState.Loaded -> Unit
            is GenerationState.CommonAgentFailed ->
                renderCommonFailedMask(Modifier, displayStatus.messageResId, layoutType, onCancelClick, onRetryClick, testTagPrefix)
            is GenerationState.Generating -> displayStatus.progress?.let {
                // "img" as prefix gives the tag "img_cancel", the same tag the common failure
                // mask's cancel button and the special failure button get.
                renderGeneratingMask(Modifier, it.toFloat(), displayStatus.processingStage, onCancelClick, "${testTagPrefix}_cancel")
            }
            is GenerationState.NotCompliant -> renderNotCompliantMask(Modifier, displayStatus.messageResId, layoutType)
            is GenerationState.SpecialAgentFailed -> renderSpecialFailedMask(
                Modifier, displayStatus.messageResId, 14.sp, FontWeight.SemiBold, onCancelClick, "${testTagPrefix}_cancel"
            )
        }
    } else {
        // No click callback is passed down in this branch. Only Generating gets a tag,
        // prefix_notification_settings. Both failure kinds keep their message under the
        // common_retry glyph, while NotCompliant passes a null badge, so only the
        // common_adjust_and_retry glyph is drawn.
        when (displayStatus) {
            is GenerationState.Generating -> displayStatus.progress?.let {
                renderSingleImageGeneratingMask(Modifier, it.toFloat(), displayStatus.processingStage, "${testTagPrefix}_notification_settings")
            }
            is GenerationState.Loaded -> Unit
            is GenerationState.CommonAgentFailed ->
                renderCommonSingleFailedMask(Modifier, displayStatus.messageResId, R.string.common_retry)
            is GenerationState.SpecialAgentFailed ->
                renderCommonSingleFailedMask(Modifier, displayStatus.messageResId, R.string.common_retry)
            is GenerationState.NotCompliant ->
                renderCommonSingleFailedMask(Modifier, null, R.string.common_adjust_and_retry)
        }
    }
}
