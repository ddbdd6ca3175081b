/*
 * Renders the history screen of an editing conversation: the selected step's preview media at the
 * top, a horizontal strip of step cards, previous, directory and next controls, a close button, a
 * slide-up directory panel and a restore confirmation overlay. One OperationHistoryViewModel
 * supplies every piece of state as flows. The composables write back only by assigning
 * currentMessage.value or isRestoring.value, or by calling confirmRestoreRecord and saveCurrent,
 * so arrows, directory rows and the strip all stay in step through currentMessage. Saving gathers
 * earlier steps with deferred charges and hands them to the caller's onSaveImage. Restoring opens
 * the alert, and a true value on restoreEventFlow closes the screen.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel
import com.renvozo.picchi.business.solratro.views.canvas.EditorAssetDisplay
import com.renvozo.picchi.businessv2.ext.getFaceSource
import agent.display.toAssetState
import com.renvozo.picchi.foundation.components.AlertInfo
import com.renvozo.picchi.foundation.components.FullScreenAlertOverlay
import androidx.compose.foundation.layout.aspectRatio
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renvozo.picchi.foundation.service.RegionHelper
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.editmessage.AgentEditMessage
import app.editmessage.AgentMessage
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.AnalyticsMessage
import app.editmessage.InitialMessage
import app.editmessage.LoraEditMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.PresetEditMessage
import agent.display.MediaItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Height of every card and of the strip that holds them; the strip's caller also passes 200.dp,
 * which matches this value.
 */
val cardHeight = 200.dp
/**
 * Used as the strip's padding at both ends and as the space between cards, and subtracted twice
 * when card width is worked out, so changing it changes both spacing and card width.
 */
val gap = 8.dp

/**
 * Wires the view model to the layout and forwards screen-capture protection to the host. The six
 * onSaveImage arguments arrive in the order saveCurrent passes them: project id, conversation id,
 * message id, media, ids of the steps being settled, and the joined material ids.
 */
@Composable
fun OperationHistoryView(
    projectId: String,
    conversationId: String,
    initialMessageId: String?,
    onSaveImage: (String, String, String, MediaItem, List<String>, String) -> Unit,
    onDismiss: () -> Unit,
    onScreenCaptureProtectionChanged: (Boolean) -> Unit,
    modifier: Modifier
) {
    // viewModel() returns the existing instance for this owner when one exists, so the factory,
    // and with it the three ids, is only read the first time; later changes to the parameters do
    // not build a new model.
    val model = viewModel<OperationHistoryViewModel>(
        factory = viewModelFactory {
            initializer { OperationHistoryViewModel(projectId, conversationId, initialMessageId) }
        }
    )
    // These flows are collected only while the lifecycle is at least STARTED, and the values read
    // here drive every child below.
    val messages by model.messageList.collectAsStateWithLifecycle()
    val currentMessage by model.currentMessage.collectAsStateWithLifecycle()
    val previewMedia by model.canvasImage.collectAsStateWithLifecycle()
    val showRestoreAlert by model.isRestoring.collectAsStateWithLifecycle()
    // Kept locally rather than in the model, so the directory starts closed each time this
    // composable enters composition.
    var showDirectory by remember { mutableStateOf(false) }
    val canGoPrevious by model.canGoToPrevious.collectAsStateWithLifecycle()
    val canGoNext by model.canGoToNext.collectAsStateWithLifecycle()
    val screenCaptureProtection by model.isScreenCaptureProtectionEnabled.collectAsStateWithLifecycle()

    // Restarts whenever the flag changes; any value other than true, including null if the flow
    // allows it, is reported as protection off.
    LaunchedEffect(screenCaptureProtection) {
        onScreenCaptureProtectionChanged(screenCaptureProtection == true)
    }
    // Turns protection off when the screen leaves composition, so the host does not keep the flag
    // after the history is gone.
    DisposableEffect(Unit) {
        onDispose { onScreenCaptureProtectionChanged(false) }
    }
    // Collects for as long as the screen is shown; only true events dismiss it, and false events
    // are ignored.
    LaunchedEffect(Unit) {
        model.restoreEventFlow.collect { if (it) onDismiss() }
    }

    Box(modifier = modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // weight(1f) gives the preview all the height the bottom controls do not use, so the
            // image shrinks rather than pushing the strip off screen.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(22.dp),
                contentAlignment = Alignment.Center
            ) {
                // Last successfully loaded painter, shown while the next image loads
                var placeholder by remember { mutableStateOf<Painter?>(null) }
                // Clears the kept painter when nothing is previewed, so a later image does not
                // briefly show a painter from an earlier session.
                LaunchedEffect(previewMedia) {
                    if (previewMedia == null) placeholder = null
                }
                previewMedia?.let { media ->
                    when (media) {
                        is MediaItem.ImageMedia -> {
                            val url = media.url
                            // Crossfade is off and the previous successful painter is passed as
                            // placeholder, so stepping between images swaps them directly instead
                            // of showing an empty frame while the new URL loads; onSuccess then
                            // keeps the new painter for the next switch.
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(url)
                                    .memoryCacheKey(url)
                                    .crossfade(false)
                                    .build(),
                                contentDescription = null,
                                modifier = Modifier.clip(RoundedCornerShape(24.dp)),
                                placeholder = placeholder,
                                onSuccess = { placeholder = it.painter },
                                contentScale = ContentScale.Fit
                            )
                        }

                        is MediaItem.LiveMedia -> {
                            // visible is false both with no selection and on the InitialMessage
                            // step, and it only gates the watermark, not the playback.
                            HistoryLivePhotoPreview(
                                item = media,
                                visible = currentMessage != null && currentMessage !is InitialMessage
                            )
                        }
                    }
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Bottom
            ) {
                // Gets the full message list and the current selection; its cards call back into
                // the same model for save and restore.
                OperationHistoryCardStrip(
                    list = messages,
                    message = currentMessage,
                    model = model,
                    onSaveImage = onSaveImage,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                )
                Spacer(modifier = Modifier.height(20.dp))
                val focusManager = LocalFocusManager.current
                // onPrevious and onNext move by one from model.currentIndex; getOrNull returns
                // null past either end, for example index 0 gives -1, and a null currentIndex also
                // skips, so in those cases currentMessage is left unchanged. The enabled flags
                // come from the model's own flows, not from this lookup.
                BottomControlArea(
                    previousEnabled = canGoPrevious,
                    nextEnabled = canGoNext,
                    onPrevious = { model.currentIndex?.let { i -> messages.getOrNull(i - 1) }?.let { model.currentMessage.value = it } },
                    onNext = { model.currentIndex?.let { i -> messages.getOrNull(i + 1) }?.let { model.currentMessage.value = it } },
                    onOpenDirectory = { showDirectory = true },
                    onClearFocus = { focusManager.clearFocus() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(32.dp)
                )
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
        // Placed after the column inside the same Box, so the close button is drawn over the
        // preview in the top-right corner.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(PicchiTheme.colors.backgroundSecondaryWhite)
                    .testTag("agent_editor_history_close")
                    .clickable { onDismiss() },
                contentAlignment = Alignment.Center
            ) {
                IconFontRes(
                    resId = com.renvozo.picchi.foundation.R.string.icon_close,
                    color = PicchiTheme.colors.contentPrimary,
                    fontSize = 16.sp
                )
            }
        }
        // The slide lambdas return the full height, so the panel moves in from fully below the
        // bottom edge and leaves the same way, over 300 ms each.
        AnimatedVisibility(
            visible = showDirectory,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically(tween(300)) { it },
            exit = slideOutVertically(tween(300)) { it }
        ) {
            // Drawn after the main content and the close button, so while open it covers the lower
            // part of both.
            OperationHistoryDirectoryView(
                list = messages,
                message = currentMessage,
                model = model,
                onClose = { showDirectory = false }
            )
        }
        // Shown while isRestoring is true; Cancel and the lambda passed after the alert info both
        // reset it to false, and only Confirm calls confirmRestoreRecord.
        FullScreenAlertOverlay(
            showRestoreAlert,
            restoreRecordAlertInfo(
                onConfirm = { model.confirmRestoreRecord() },
                onCancel = { model.isRestoring.value = false }
            ),
            { model.isRestoring.value = false },
            "agent_editor_history_restore_alert"
        )
    }
}

/**
 * Builds the restore alert from string resources: centred title and message, a filled confirm
 * button and an outlined cancel button laid out horizontally on the primary white background.
 */
@Composable
private fun restoreRecordAlertInfo(onConfirm: () -> Unit, onCancel: () -> Unit): AlertInfo {
    val colors = PicchiTheme.colors
    return AlertInfo(
        AlertInfo.TitleInfo(stringResource(R.string.restore_record_alert_title), TextAlign.Center),
        AlertInfo.TitleInfo(stringResource(R.string.restore_record_alert_message), TextAlign.Center),
        listOf(
            AlertInfo.BtnInfo.createFilled(stringResource(R.string.agent_editor_history_alert_confirm), colors, onConfirm),
            AlertInfo.BtnInfo.createOutlined(stringResource(R.string.agent_editor_history_alert_cancel), colors, onCancel)
        ),
        AlertInfo.BtnStyle.HORIZONTAL,
        colors.backgroundPrimaryWhite,
        false
    )
}

/**
 * Lays out a previous arrow, a directory pill and a next arrow. The two weighted spacers share the
 * free width equally, which keeps the pill centred between the arrows.
 */
@Composable
fun BottomControlArea(
    previousEnabled: Boolean,
    nextEnabled: Boolean,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onOpenDirectory: () -> Unit,
    onClearFocus: () -> Unit,
    modifier: Modifier
) {
    Row(
        modifier = modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When disabled the arrow neither reacts to taps nor keeps its primary colour; it turns
        // tertiary, so look and behaviour both follow previousEnabled.
        Box(
            modifier = Modifier
                .size(32.dp)
                .testTag("agent_editor_history_previous")
                .clickable(enabled = previousEnabled) { onPrevious() },
            contentAlignment = Alignment.Center
        ) {
            IconFontRes(
                resId = com.renvozo.picchi.foundation.R.string.icon_arrow_left,
                color = if (previousEnabled) PicchiTheme.colors.contentPrimary else PicchiTheme.colors.contentTertiary,
                fontSize = 24.sp
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(38.dp))
                .background(PicchiTheme.colors.backgroundPrimaryWhite)
                .testTag("agent_editor_history_open_directory")
                .clickable {
                    // Focus is cleared before the panel opens, the same first step taken by every
                    // tap handler in the cards.
                    onClearFocus()
                    onOpenDirectory()
                }
                .padding(horizontal = 10.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconFontRes(
                resId = com.renvozo.picchi.foundation.R.string.icon_directory,
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 22.sp
            )
            Text(
                text = stringResource(R.string.directory),
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 20.sp
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        Box(
            modifier = Modifier
                .size(32.dp)
                .testTag("agent_editor_history_next")
                .clickable(enabled = nextEnabled) { onNext() },
            contentAlignment = Alignment.Center
        ) {
            // Reuses the left-arrow glyph rotated by 180 degrees, so both arrows change together
            // if the icon changes.
            IconFontRes(
                resId = com.renvozo.picchi.foundation.R.string.icon_arrow_left,
                modifier = Modifier.rotate(180f),
                color = if (nextEnabled) PicchiTheme.colors.contentPrimary else PicchiTheme.colors.contentTertiary,
                fontSize = 24.sp
            )
        }
    }
}

/**
 * Renders one history step as a fixed-size card: a timestamp, an optional thumbnail, a scrollable
 * selectable description and Save and Restore buttons. Both buttons are dimmed and untappable
 * unless this card is the selected step.
 */
@Composable
fun OperationHistoryCardItem(
    message: AgentMessage,
    selected: Boolean,
    width: Dp,
    model: OperationHistoryViewModel,
    onSaveImage: (String, String, String, MediaItem, List<String>, String) -> Unit
) {
    // Initial and analytics steps have nothing to save, so their cards show only Restore.
    val hideSave = message is InitialMessage || message is AnalyticsMessage
    // Cover of the LoRA used by the edit, falling back to a resized input image
    val loraCover = remember(message) {
        (message as? LoraEditMessage)?.input?.let { input ->
            val imageUrl = input.asset.url
            // A LoRA thumbnail wins; only when it is empty and the input image URL is not empty is
            // the resize suffix appended to that URL as it stands.
            var cover = input.loraThumbUrl
            if (cover.isEmpty() && imageUrl.isNotEmpty()) {
                cover = imageUrl + "&imageView2/0/w/200/h/200"
            }
            // A blank result becomes null, which means no thumbnail unless the live thumbnail
            // below supplies one.
            cover.takeIf { it.isNotBlank() }
        }
    }
    // Only a face source that maps to LiveMedia yields a URL; it is shown in preference to the
    // LoRA cover.
    val liveThumbnail = remember(message) {
        (message.getFaceSource().toAssetState() as? MediaItem.LiveMedia)?.url
    }
    val focusManager = LocalFocusManager.current
    // Each card keeps its own scroll position for the description text.
    val scrollState = rememberScrollState()
    // Consumes all remaining scroll so the card strip does not scroll with the text
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Returning the whole available delta tells the parent the leftover has been used, so
             * vertical drags past the end of the text stop here.
             */
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
                available
        }
    }

    // Width is set by the strip so every card has the same size, and height is the shared
    // cardHeight.
    Box(
        modifier = Modifier
            .width(width)
            .height(cardHeight)
    ) {
        // Because clickable comes after padding, it covers only the content inside the 16.dp
        // inset. It has no ripple and just clears focus, so a tap on an empty part of the card
        // drops the text selection.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(25.dp))
                .background(PicchiTheme.colors.backgroundPrimaryWhite)
                .padding(16.dp)
                .testTag("agent_editor_history_card_${message.id}")
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { focusManager.clearFocus() }
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                val suffix = stringResource(R.string.agent_editor_history_version)
                // createdAt is read as seconds and multiplied by 1000 for Date, then formatted in
                // the device locale and time zone with the version label appended after a space;
                // it is recomputed only when the timestamp or the label changes.
                val time = remember(message.createdAt, suffix) {
                    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                        .format(Date(message.createdAt * 1000L)) + " " + suffix
                }
                Text(
                    text = time,
                    color = PicchiTheme.colors.contentTertiary,
                    fontSize = 12.sp
                )
                // weight(1f) lets this area take the height left between the timestamp and the
                // buttons, so long descriptions scroll instead of growing the card.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                ) {
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        (liveThumbnail ?: loraCover)?.let { thumbnail ->
                            AsyncImage(
                                model = thumbnail,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(56.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(PicchiTheme.colors.contentQuaternary)
                                    .testTag("agent_editor_history_card_${message.id}_thumbnail"),
                                contentScale = ContentScale.Crop
                            )
                        }
                        // Makes the description selectable and gives it all the row width the
                        // thumbnail leaves.
                        SelectionContainer(
                            modifier = Modifier
                                .weight(1f)
                                .testTag("agent_editor_history_card_${message.id}_selection")
                        ) {
                            // The description comes from the view model's companion
                            // describeMessage, the same text the directory rows use as titles.
                            Text(
                                text = OperationHistoryViewModel.describeMessage(message),
                                modifier = Modifier
                                    .nestedScroll(nestedScrollConnection)
                                    .verticalScroll(scrollState),
                                color = PicchiTheme.colors.contentPrimary,
                                fontSize = 14.sp,
                                lineHeight = 20.sp
                            )
                        }
                    }
                    // Drawn after the row, so it lies on top of the text and fades the last 24.dp
                    // from transparent into the card background.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(24.dp)
                            .background(
                                brush = Brush.verticalGradient(
                                    colors = listOf(
                                        PicchiTheme.colors.backgroundPrimaryWhite.copy(alpha = 0f),
                                        PicchiTheme.colors.backgroundPrimaryWhite
                                    )
                                )
                            )
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // When Save is hidden, Restore is the only weighted child and takes the whole
                    // row width.
                    if (!hideSave) {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(40.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .background(
                                    if (selected) {
                                        PicchiTheme.colors.contentQuaternary
                                    } else {
                                        PicchiTheme.colors.contentQuaternary.copy(alpha = 0.5f)
                                    }
                                )
                                .testTag("agent_editor_history_card_${message.id}_save")
                                .clickable(enabled = selected) {
                                    focusManager.clearFocus()
                                    // saveCurrent reads the model's current selection, not this
                                    // card's message; that matches because the button is enabled
                                    // only on the selected card.
                                    model.saveCurrent(onSaveImage)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.agent_editor_history_save),
                                color = if (selected) Color.Black else Color.Black.copy(alpha = 0.5f),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                                lineHeight = 20.sp
                            )
                        }
                    }
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(
                                if (selected) {
                                    PicchiTheme.colors.backgroundTertiary
                                } else {
                                    PicchiTheme.colors.backgroundTertiary.copy(alpha = 0.5f)
                                }
                            )
                            .testTag("agent_editor_history_card_${message.id}_restore")
                            .clickable(enabled = selected) {
                                focusManager.clearFocus()
                                // Only opens the confirmation; the restore itself runs when the
                                // overlay's Confirm calls confirmRestoreRecord.
                                model.isRestoring.value = true
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.agent_editor_history_restore),
                            color = if (selected) {
                                PicchiTheme.colors.contentBlack
                            } else {
                                PicchiTheme.colors.contentBlack.copy(alpha = 0.7f)
                            },
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 20.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows live media at its own aspect ratio with playback on, and adds a watermark only while the
 * screen is resumed, the step is visible and RegionHelper.isChina() returns true.
 */
@Composable
fun HistoryLivePhotoPreview(
    item: MediaItem.LiveMedia,
    visible: Boolean
) {
    // LifecycleResumeEffect sets the flag on resume and clears it on pause or when the effect
    // leaves composition, so the watermark is hidden while the screen is paused.
    var resumed by remember { mutableStateOf(false) }
    LifecycleResumeEffect(Unit) {
        resumed = true
        onPauseOrDispose { resumed = false }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Height is clamped to at least 1 so the division cannot be by zero; for example, 1080 by
        // 1920 gives 0.5625, and a height of 0 gives the width itself.
        Box(
            modifier = Modifier.aspectRatio(item.width.toFloat() / item.height.coerceAtLeast(1)),
            contentAlignment = Alignment.TopStart
        ) {
            EditorAssetDisplay(
                asset = item,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(24.dp)),
                selected = false,
                cached = false,
                dragging = false,
                aspectRatio = item.width.toFloat() / item.height.coerceAtLeast(1),
                playbackEnabled = true
            )
            // All three conditions are checked on each recomposition; the watermark sits 8.dp in
            // from the bottom-left corner of the media box.
            if (visible && resumed && RegionHelper.isChina()) {
                Image(
                    painter = painterResource(R.drawable.ic_watermark),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 8.dp, bottom = 8.dp)
                        .size(60.dp, 20.dp)
                )
            }
        }
    }
}

/**
 * Shows every step as a card in a horizontal list and scrolls to the selected one whenever the
 * selection or the list changes.
 */
@Composable
fun OperationHistoryCardStrip(
    list: List<AgentMessage>,
    message: AgentMessage?,
    model: OperationHistoryViewModel,
    onSaveImage: (String, String, String, MediaItem, List<String>, String) -> Unit,
    modifier: Modifier
) {
    val density = LocalDensity.current
    // indexOfFirst gives -1 when the selected id is absent, which is clamped to 0, and a null
    // selection also starts at 0.
    val initialIndex = remember(list, message) {
        if (message != null) {
            list.indexOfFirst { it.id == message.id }.coerceAtLeast(0)
        } else {
            0
        }
    }
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(cardHeight)
            .background(
                Brush.verticalGradient(
                    listOf(
                        PicchiTheme.colors.backgroundBtnBlack.copy(alpha = 0f),
                        PicchiTheme.colors.backgroundBtnBlack.copy(alpha = 1f),
                        PicchiTheme.colors.backgroundBtnBlack.copy(alpha = 1f)
                    )
                ),
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
    ) {
        // Works in pixels: full width minus 30 percent and two gaps. For example, 1080 px at
        // density 3 (gap 24 px) gives 1080 - 324 - 48 = 708 px, or 236.dp, which leaves part of
        // the next card visible.
        val cardWidth = with(density) {
            (constraints.maxWidth - constraints.maxWidth * 0.3f - gap.toPx() - gap.toPx()).toDp()
        }
        // The index argument applies only when the state is first created; later selection changes
        // reach the list through the effect below.
        val listState = rememberLazyListState(initialIndex)
        LaunchedEffect(initialIndex) {
            // Reruns each time initialIndex changes, for example after an arrow tap or a directory
            // pick, and animates that card to the start of the list.
            listState.animateScrollToItem(initialIndex)
        }
        LazyRow(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(horizontal = gap),
            horizontalArrangement = Arrangement.spacedBy(gap)
        ) {
            // Items have no key, and a card counts as selected by message id, so equal ids would
            // highlight more than one card.
            items(list) { item ->
                OperationHistoryCardItem(
                    message = item,
                    selected = item.id == message?.id,
                    width = cardWidth,
                    model = model,
                    onSaveImage = onSaveImage
                )
            }
        }
    }
}

/**
 * Bottom panel listing every step as a timeline row. Tapping a row sets currentMessage directly
 * and leaves the panel open; only the chevron closes it.
 */
@Composable
fun OperationHistoryDirectoryView(
    list: List<AgentMessage>,
    message: AgentMessage?,
    model: OperationHistoryViewModel,
    onClose: () -> Unit
) {
    // Panel height is 45 percent of the screen height, truncated to whole dp; for example, an 800
    // dp screen gives 360.dp.
    val panelHeight = (LocalConfiguration.current.screenHeightDp * 0.45f).toInt().dp

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(panelHeight)
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(PicchiTheme.colors.backgroundPrimaryWhite)
                .testTag("agent_editor_history_directory_panel")
                .clickable(enabled = false) {}
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.photo_history),
                    color = PicchiTheme.colors.contentPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(PicchiTheme.colors.contentQuaternary)
                        .testTag("agent_editor_history_directory_collapse")
                        .clickable { onClose() },
                    contentAlignment = Alignment.Center
                ) {
                    IconFontRes(
                        resId = R.string.ic_chevron_down,
                        color = PicchiTheme.colors.contentPrimary,
                        fontSize = 18.sp
                    )
                }
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("agent_editor_history_directory_list")
            ) {
                // The index and list size let each row decide whether to draw the timeline line
                // above and below its dot.
                itemsIndexed(list) { index, item ->
                    OperationHistoryDirectoryItem(
                        message = item,
                        selected = item.id == message?.id,
                        index = index,
                        count = list.size,
                        onClick = { model.currentMessage.value = item },
                        title = { OperationHistoryViewModel.describeMessage(item) }
                    )
                }
            }
        }
    }
}

/**
 * Draws one timeline row: a dot with connector lines, and a one-line title that is computed inside
 * the row by calling title.
 */
@Composable
fun OperationHistoryDirectoryItem(
    message: AgentMessage,
    selected: Boolean,
    index: Int,
    count: Int,
    onClick: () -> Unit,
    title: () -> String
) {
    // The outer padding comes before clip and background, so the selected highlight is inset 12.dp
    // from the panel edges; the inner padding then insets the content inside the highlight.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) PicchiTheme.colors.backgroundBtnBlack else Color.Transparent)
            .testTag("agent_editor_history_directory_item_${message.id}")
            .clickable { onClick() }
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Timeline: connector lines above and below the dot, omitted at the ends
        Box(
            modifier = Modifier
                .width(6.dp)
                .height(44.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both branches take weight(1f), so the dot stays vertically centred whether or
                // not a line is drawn; with a single item, both halves are spacers.
                if (index != 0) {
                    Box(
                        Modifier
                            .width(1.dp)
                            .weight(1f)
                            .background(PicchiTheme.colors.backgroundQuinary)
                    )
                } else {
                    Spacer(modifier = Modifier.weight(1f))
                }
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(if (selected) PicchiTheme.colors.contentPrimary else PicchiTheme.colors.contentDisable)
                )
                if (index != count - 1) {
                    Box(
                        Modifier
                            .width(1.dp)
                            .weight(1f)
                            .background(PicchiTheme.colors.backgroundQuinary)
                    )
                } else {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
        // Takes the width left after the timeline and is limited to one line, so longer
        // descriptions are cut off in the row.
        Text(
            text = title(),
            modifier = Modifier.weight(1f),
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 20.sp,
            maxLines = 1
        )
    }
}

/**
 * Saves the previewed image of the selected step. Every earlier step that still carries a deferred
 * charge (agent edit, Creator DNA, preset or makeup) is settled with it; their material ids are joined with ",".
 */
private fun OperationHistoryViewModel.saveCurrent(
    onSaveImage: (String, String, String, MediaItem, List<String>, String) -> Unit
) {
    // Any missing piece ends the call without invoking onSaveImage: no previewed media, no
    // selection, or a null or negative index.
    val media = canvasImage.value ?: return
    val message = currentMessage.value ?: return
    val index = currentIndex?.takeIf { it >= 0 } ?: return
    // take(index + 1) includes the selected step and everything before it; for example, index 2
    // checks the first three messages, and only those matching one of the four deferred-charge
    // conditions are kept.
    val debts = messageList.value.take(index + 1).filter {
        (it is AgentEditMessage && it.isHidden) || (it is CreatorDNAEditMessage && it.retryable) ||
            (it is PresetEditMessage && it.hasDeferredDebt) || (it is MakeupEditMessage && it.hasDeferredDebt)
    }
    // Only preset and makeup steps give a material id, preset id first and then look id; others
    // map to null and are dropped. Duplicates are removed in first-seen order, so ids p1, p1 and
    // l2 become "p1,l2".
    val materialId = debts.mapNotNull { (it as? PresetEditMessage)?.input?.presetId ?: (it as? MakeupEditMessage)?.input?.lookId }
        .distinct().joinToString(",")
    // The media passed is the canvas image shown in the preview, not one read from the message,
    // and the debt ids keep the list order.
    onSaveImage(message.projectId, message.conversationId, message.id, media, debts.map { it.id }, materialId)
}
