/*
 * Draws the bottom panel shown while an agent conversation is processing. It shows a status title,
 * a gradient progress bar with a round cancel button, and optional image strips and hint text.
 * RunningContent is the entry point: it picks SingleImageRunning or GridAgentRunning from the
 * ConversationViewState variant and from whether a target image count is known. Both layouts use
 * ProcessingHeader, whose title comes from processingTitle. The grid layout also adds
 * ProcessingHintBar, which reads notification and power-save state and can open the system
 * notification settings through NotificationSettingsAction. The cancel, item-click and
 * canvas-switch callbacks are passed unchanged down to the button and ImageSelector that fire
 * them.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import agent.display.ProcessingBubble
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.foundation.style.IconFontRes
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.renvozo.picchi.R
import com.renvozo.picchi.R.string as IconR
import com.renvozo.picchi.R.string as TextR
import com.renvozo.picchi.business.solratro.views.components.ImageSelector
import com.renvozo.picchi.businessv2.model.ConversationProcessingStage
import com.renvozo.picchi.foundation.components.GradientLinearProgressBar
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.ext.navigationBarSafePadding
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Bottom-aligned column for the single-view progress state. Arrangement.Bottom packs the children
 * against the lower edge, so the bubble sits highest, then the header, the progress row and, last,
 * the optional image strip. selectedIndex only has an effect when images is non-empty; callers
 * that have no strip pass emptyList() and -1.
 */
@Composable
fun SingleImageRunning(
    modifier: Modifier = Modifier,
    bubbles: List<ProcessingBubble>,
    label: String,
    timestamp: Long?,
    progress: Float,
    stage: ConversationProcessingStage,
    showAnimation: Boolean = true,
    images: List<ConversationDisplayState>,
    selectedIndex: Int,
    onCancelClick: () -> Unit,
    onItemClick: (ConversationDisplayState, Int) -> Unit,
    onSwitchCanvasClick: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxSize().navigationBarsPadding().navigationBarSafePadding(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the first bubble is shown. An empty list gives null, and RunningBubbleContent then
        // draws nothing, so the 8dp spacer below is the only gap left.
        RunningBubbleContent(
            bubbles.firstOrNull()
        )

        Spacer(Modifier.height(8.dp))

        // The 16dp start padding lines the header up with the progress row's 16dp horizontal
        // padding.
        ProcessingHeader(
            title = processingTitle(stage = stage),
            modifier = Modifier.padding(start = 16.dp),
            showAnimation = showAnimation,
        )

        Spacer(Modifier.height(8.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // weight(1f) gives the bar whatever width is left after the 14dp gap and the 28dp
            // cancel button. For example, a 360dp-wide row minus 32dp of padding, 14dp and 28dp
            // leaves a 286dp bar.
            GradientLinearProgressBar(
                modifier = Modifier.weight(1f),
                progress = progress
            )

            // 取消按钮
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .background(PicchiTheme.colors.contentPrimary, CircleShape)
                    .testTag("agent_editor_running_cancel")
                    .debouncedClickable(onClick = onCancelClick),
                contentAlignment = Alignment.Center
            ) {
                // The 10dp rounded square on the 28dp circle is the stop glyph. It has no click
                // handler of its own, so the whole 28dp circle of the outer box is the debounced
                // tap target.
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(PicchiTheme.colors.contentWhite, RoundedCornerShape(2.dp))
                )
            }
        }
        Spacer(Modifier.height(8.dp))

        // When there are images, this spacer and the one above give a 16dp gap over the selector
        // and 8dp below it. Without images, only the single 8dp gap remains.
        if(images.isNotEmpty()){
            Spacer(Modifier.height(8.dp))
            ImageSelector(
                conversations = images,
                selectedIndex = selectedIndex,
                selectable = false,
                onItemClick = onItemClick,
                onSwitchCanvasClick = onSwitchCanvasClick,
                testTagPrefix = "agent_editor_running_image_selector"
            )
            Spacer(Modifier.height(8.dp))
        }
    }

}

/**
 * Layout for the multi-image grid. An optional hint bar floats above a white sheet with 24dp top
 * corners, which holds the image strip, a title that includes the image count, and the progress
 * row. The background is applied before the navigation-bar paddings, so the white sheet also fills
 * the inset area under the system bar.
 */
@Composable
fun GridAgentRunning(
    modifier: Modifier = Modifier,
    integer : Int?,
    progress: Float,
    processingStage: ConversationProcessingStage,
    conversations: List<ConversationDisplayState>,
    onCancelClick: () -> Unit,
    onItemClick: (ConversationDisplayState, Int) -> Unit,
    onSwitchCanvasClick: () -> Unit,
) {

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The IDLE check also drops the 8dp spacer. ProcessingHintBar would draw nothing for IDLE
        // on its own, but the gap would remain.
        if (processingStage != ConversationProcessingStage.IDLE) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                ProcessingHintBar(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    stage = processingStage,
                )
            }
            Spacer(Modifier.height(8.dp))
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = PicchiTheme.colors.backgroundPrimaryWhite,
                    shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
                )
                .navigationBarsPadding()
                .navigationBarSafePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(16.dp))

        if(conversations.isNotEmpty()){
            // With -1 and selectable = false, no item in the grid strip is marked as selected.
            ImageSelector(
                conversations = conversations,
                selectedIndex = -1,
                selectable = false,
                onItemClick = onItemClick,
                onSwitchCanvasClick = onSwitchCanvasClick,
                testTagPrefix = "agent_editor_running_image_selector"
            )
            Spacer(Modifier.height(8.dp))
        }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The count is passed as targetImageCount, so processingTitle picks the plural,
                // formatted strings. The Lottie animation is turned off in this layout.
                ProcessingHeader(
                    title = processingTitle(stage = processingStage, targetImageCount = integer),
                    showAnimation = false,
                )
            }

            // 进度条和取消按钮
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                GradientLinearProgressBar(
                    modifier = Modifier.weight(1f),
                    progress = progress
                )

                // 取消按钮
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .background(PicchiTheme.colors.contentPrimary, CircleShape)
                        .testTag("agent_editor_running_cancel")
                        .debouncedClickable(onClick = onCancelClick),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .background(PicchiTheme.colors.contentWhite, RoundedCornerShape(2.dp))
                    )
                }
            }

            Spacer(Modifier.height(8.dp))
        }

    }
}

/**
 * The row is fixed at 32dp, the same size as the Lottie animation, so turning showAnimation on or
 * off never changes the panel height.
 */
@Composable
fun ProcessingHeader(
    title: String,
    modifier: Modifier = Modifier,
    showAnimation: Boolean,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(32.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showAnimation) {
            // The composition is requested only inside this branch, so the raw animation is loaded
            // only when it is shown. Until loading finishes, composition is null and the 32dp slot
            // stays empty but keeps its size.
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.intelligent_optimization_loading))
            LottieAnimation(
                composition = composition,
                modifier = Modifier.size(32.dp),
                iterations = LottieConstants.IterateForever
            )
            Spacer(Modifier.width(8.dp))
        }
        Text(
            text = title,
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Pill-shaped hint above the grid sheet. The text depends on the stage and on power-save mode, and
 * a notification-settings link is added only while RUNNING, with power saving off and
 * notifications disabled. For IDLE it returns before emitting any UI.
 */
@Composable
fun ProcessingHintBar(
    modifier: Modifier,
    stage: ConversationProcessingStage,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // remember has no key, so the system value is read once, on first composition. After that,
    // only the lifecycle observer below updates it.
    val notificationEnabled = remember {
        mutableStateOf(NotificationManagerCompat.from(context).areNotificationsEnabled())
    }
    // If the service lookup returns null or something that is not a PowerManager, the chain yields
    // null, and == true turns that into false (not in power-save mode).
    val isPowerSaveMode = remember {
        mutableStateOf(
            context.getSystemService(Context.POWER_SERVICE)
                ?.let { it as? PowerManager }
                ?.isPowerSaveMode == true
        )
    }
    // Set by the notification settings link; on return the observer refreshes the push SDK's
    // notification switch once (NotificationStateObserver).
    val returnedFromSettings = remember { kotlin.jvm.internal.Ref.BooleanRef() }
    // Keyed on lifecycleOwner: re-reads both flags on every resume; removed on dispose.
    DisposableEffect(lifecycleOwner) {
        // The block's last expression must be the DisposableEffectResult. Invoking the helper's
        // result with this DisposableEffectScope as its argument supplies that result.
        LifecycleObserverEffect(lifecycleOwner, context, returnedFromSettings, notificationEnabled, isPowerSaveMode).invoke(this)
    }

    // Stage to hint text. UPLOADING uses the upload text. RUNNING chooses between the power-save
    // and normal foreground-only texts. IDLE gives null.
    val stringResourceInGroup = when (stage) {
        ConversationProcessingStage.IDLE -> null
        ConversationProcessingStage.UPLOADING ->
            stringResource(TextR.agent_processing_uploading)
        ConversationProcessingStage.RUNNING -> when {
            isPowerSaveMode.value ->
                stringResource(TextR.agent_processing_foreground_only_power_save)
            else -> stringResource(TextR.agent_processing_foreground_only)
        }
    }

    // Null means IDLE, so the composable ends here and draws nothing.
    stringResourceInGroup ?: return
    // For example, RUNNING with power saving off and notifications disabled gives true. The same
    // stage with power saving on gives false, because that case shows the shield icon instead of
    // the link.
    val showNotificationSettingsDivider =
        stage == ConversationProcessingStage.RUNNING && !isPowerSaveMode.value && !notificationEnabled.value

    // A 999dp corner radius on a 28dp-high row is clamped to half the height, 14dp, which gives
    // fully rounded ends.
    Row(
        modifier = modifier
            .height(28.dp)
            .background(PicchiTheme.colors.backgroundPrimaryWhite, RoundedCornerShape(999.dp))
            .padding(horizontal = 10.dp)
            .testTag("agent_editor_running_processing_hint"),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(space = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The shield icon appears in exactly two cases: UPLOADING, and RUNNING in power-save
            // mode. Plain RUNNING shows text only.
            if (stage == ConversationProcessingStage.UPLOADING || (stage == ConversationProcessingStage.RUNNING && isPowerSaveMode.value)) {
                IconFontRes(
                    resId = IconR.icon_shield_alt,
                    fontSize = 16.sp,
                    color = if (stage == ConversationProcessingStage.UPLOADING) {
                        // The fixed orange colour marks the uploading case. The power-save case
                        // uses the same tertiary colour as the text.
                        Color(0xFFFF7722)
                    } else {
                        PicchiTheme.colors.contentTertiary
                    }
                )
            }
            Text(
                text = stringResourceInGroup,
                color = PicchiTheme.colors.contentTertiary,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                fontWeight = FontWeight.Normal,
            )
        }

        // A 1dp by 16dp vertical rule separates the hint text from the settings link, using the
        // row's 8dp spacing on both sides.
        if (showNotificationSettingsDivider) {
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .height(16.dp)
                    .background(PicchiTheme.colors.borderPrimary)
            )
            // onSettingsClick runs before the settings screen is launched, so the flag is
            // already true when the user returns.
            NotificationSettingsAction(context, onSettingsClick = { returnedFromSettings.element = true })
        }
    }
}

/**
 * Clickable "open notifications" link with a trailing arrow icon. The click handler is remembered
 * per context and callback pair, so a new lambda is built only when one of them changes.
 */
@Composable
fun NotificationSettingsAction(context: Context, onSettingsClick: () -> Unit) {
    Row(
        modifier = Modifier
            .testTag("agent_editor_running_notification_settings")
            .clickable(
                onClick = remember(context, onSettingsClick) {
                    {
                        onSettingsClick()
                        // ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE set to this
                        // app's package opens the notification page for this app only.
                        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the
                        // composition's context is not an Activity.
                        context.startActivity(intent)
                    }
                },
            ),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(TextR.agent_processing_open_notifications),
            color = PicchiTheme.colors.backgroundBrand,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            fontWeight = FontWeight.Normal,
        )
        IconFontRes(
            resId = IconR.icon_arrow_right,
            color = PicchiTheme.colors.backgroundBrand,
            fontSize = 12.sp,
        )
    }
}

/**
 * Chooses the header title. A non-null targetImageCount selects the multi-image strings, and null
 * selects the single-image ones. Every stage other than UPLOADING, IDLE included, falls through to
 * the generating or loading text.
 */
@Composable
fun processingTitle(
    stage: ConversationProcessingStage,
    targetImageCount: Int? = null,
): String = when (stage) {
    ConversationProcessingStage.UPLOADING -> {
        if (targetImageCount != null) {
            stringResource(TextR.agent_processing_uploading_images)
        } else {
            stringResource(TextR.agent_processing_uploading_image)
        }
    }
    else -> {
        if (targetImageCount != null) {
            // The count is inserted into the localized pattern with String.format. For example,
            // targetImageCount = 4 puts 4 into the generating-images text.
            String.format(stringResource(TextR.agent_processing_generating_images), targetImageCount)
        } else {
            stringResource(TextR.image_generation_state_loading)
        }
    }
}

/**
 * Entry point for the processing panel. Its content sits at the bottom centre of a full-size box,
 * and canvasUIState together with targetImageCount chooses the layout. SingleImage shows no strip.
 * MultiImageSingleView shows the strip with its selection. MultiImageGrid uses the grid layout
 * only when a count is known.
 */
@Composable
fun RunningContent(
    modifier: Modifier = Modifier,
    progress: Float,
    bubbles: List<ProcessingBubble>,
    targetImageCount: Int?,
    label: String,
    isGenerating: Boolean,
    timestampMillis: Long?,
    processingStage: ConversationProcessingStage,
    canvasUIState: ConversationViewState,
    onCancelClick: () -> Unit,
    onItemClick: (ConversationDisplayState, Int) -> Unit,
    onSwitchCanvasClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {

        // Only layouts without a known image count get this backdrop: a 250dp strip that fades
        // from transparent to white behind the bottom content.
        if(targetImageCount == null){
            // 渐变背景
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(250.dp)
                    .background(brush = Brush.verticalGradient(listOf(Color.Transparent, PicchiTheme.colors.backgroundPrimaryWhite)))
            )
        }

        // 根据 canvasUIState 决定显示内容
        when (canvasUIState) {
            is ConversationViewState.SingleImage -> {
                SingleImageRunning(
                    modifier = modifier,
                    bubbles = bubbles,
                    label = label,
                    timestamp = timestampMillis,
                    progress = progress,
                    stage = processingStage,
                    onCancelClick = onCancelClick,
                    images = emptyList(),
                    selectedIndex = -1,
                    onItemClick = onItemClick,
                    onSwitchCanvasClick = onSwitchCanvasClick,
                )
            }
            is ConversationViewState.MultiImageSingleView ->{
                SingleImageRunning(
                    modifier = modifier,
                    bubbles = bubbles,
                    label = label,
                    timestamp = timestampMillis,
                    progress = progress,
                    stage = processingStage,
                    onCancelClick = onCancelClick,
                    images = canvasUIState.conversations,
                    selectedIndex = canvasUIState.selectedIndex,
                    onItemClick = onItemClick,
                    onSwitchCanvasClick = onSwitchCanvasClick,
                )
            }
            is ConversationViewState.MultiImageGrid -> {
                // The grid layout needs the count for its title. It does not receive the modifier
                // parameter.
                if(targetImageCount != null){
                    GridAgentRunning(
                        integer = targetImageCount,
                        progress = progress,
                        processingStage = processingStage,
                        conversations = canvasUIState.conversations,
                        onCancelClick = onCancelClick,
                        onItemClick = onItemClick,
                        onSwitchCanvasClick = onSwitchCanvasClick,
                    )
                }else{
                    // A grid without a count falls back to the single layout, with the animation
                    // turned off and no image strip.
                    SingleImageRunning(
                    bubbles = bubbles,
                    label = label,
                    timestamp = timestampMillis,
                    progress = progress,
                    showAnimation = false,
                    stage = processingStage,
                    onCancelClick = onCancelClick,
                    images = emptyList(),
                    selectedIndex = -1,
                    onItemClick = onItemClick,
                    onSwitchCanvasClick = onSwitchCanvasClick,
                )
                }
            }
        }
    }
}

/**
 * Shows one processing bubble above the header. It returns without emitting anything when the
 * bubble is null or its text is null or empty.
 */
@Composable
fun RunningBubbleContent(
    bubble: ProcessingBubble?,
    modifier: Modifier = Modifier,
) {
    val text = bubble?.text.orEmpty()
    if (bubble == null || text.isEmpty()) {
        return
    }

    // AnimatedContent compares the targetState bubbles by equality. When a different bubble
    // arrives, the old one fades out and the new one fades in over 200ms, and sizeTransform = null
    // means the size changes instantly instead of animating.
    AnimatedContent(
        targetState = bubble,
        transitionSpec = {
            ContentTransform(
                targetContentEnter = fadeIn(animationSpec = tween(200)),
                initialContentExit = fadeOut(animationSpec = tween(200)),
                sizeTransform = null
            )
        },
        contentAlignment = Alignment.BottomStart,
        modifier = modifier.padding(horizontal = 16.dp),
        label = "running_bubble_animation",
    ) { targetBubble ->
        with(RunningBubbleContent()) { Content(targetBubble) }
    }
}
