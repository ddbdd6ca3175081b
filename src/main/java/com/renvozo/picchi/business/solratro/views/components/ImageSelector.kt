/*
 * Draws a fixed-height horizontal strip of 48dp thumbnails, one per conversation, and reports taps
 * back through onItemClick with the tapped conversation and its position. Each thumbnail loads an
 * image path from the conversation's assets, then layers decoration on top according to its
 * GenerationState: a scrim, blur, progress ring, or failure icon. The selected position gets a
 * dark overlay with a flip icon. A single long-lived effect watches the selected index and
 * animates the row so that item is brought into view.
 */
package com.renvozo.picchi.business.solratro.views.components

import agent.display.ConversationDisplayState
import agent.display.GenerationState
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.IconFontRes
import app.foundation.style.getColors
import coil3.compose.AsyncImage
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.CircularProgress
import com.renvozo.picchi.foundation.ext.adaptiveBlur
import com.renvozo.picchi.foundation.ext.debouncedClickable
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * The selected index is positional, matching the index given by itemsIndexed, so it must be
 * recomputed by the caller if the list is reordered.
 */
@Composable
fun ImageSelector(
    conversations: List<ConversationDisplayState>,
    selectedIndex: Int,
    selectable: Boolean,
    onItemClick: (ConversationDisplayState, Int) -> Unit,
    onSwitchCanvasClick: () -> Unit,
    testTagPrefix: String,
    modifier: Modifier = Modifier,
) {
    val lazyRowState = rememberLazyListState()
    // Wrapping the index and the list in updated state lets the effect started once with the Unit
    // key read the latest values without being cancelled and relaunched on every recomposition.
    val rememberSelectedIndex by rememberUpdatedState(newValue = selectedIndex)
    val rememberConversations by rememberUpdatedState(newValue = conversations)

    // Scroll the row to the selected item whenever the selection changes
    LaunchedEffect(Unit) {
        // Invalid indices are dropped before scrolling; with 6 conversations, an index of 5
        // scrolls to the last item, while -1 or 6 are ignored and the row stays where it is.
        snapshotFlow { rememberSelectedIndex }
            .distinctUntilChanged()
            .filter { it >= 0 && it < rememberConversations.size }
            .collect { targetIndex ->
                lazyRowState.animateScrollToItem(targetIndex)
            }
    }

    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .testTag("${testTagPrefix}_list"),
        state = lazyRowState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Items are keyed by conversation id, so ids must be unique within the list; duplicate
        // keys make the lazy row fail.
        itemsIndexed(
            items = conversations,
            key = { _, conversation -> conversation.id },
        ) { index, conversation ->
            val scrimColor = getColors().opacityBlack50
            val boxModifier = Modifier
                .size(48.dp)
                .testTag("${testTagPrefix}_image_${conversation.id}")
                .debouncedClickable(onClick = {
                    onItemClick(conversation, index)
                })
            Box(modifier = boxModifier, contentAlignment = Alignment.TopStart) {
                // The image source depends on both flags: when selectable and this item is
                // selected it shows initialAsset, and in every other case it shows currentAsset.
                AsyncImage(
                    model = if (selectable) {
                        if (selectedIndex == index) {
                            conversation.initialAsset
                        } else {
                            conversation.currentAsset
                        }
                    } else {
                        conversation.currentAsset
                    }.path,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .border(
                            width = 1.dp,
                            color = getColors().borderPrimary,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .clip(RoundedCornerShape(8.dp))
                        .drawWithContent {
                            // The scrim is drawn after the image content, so it darkens the
                            // picture rather than sitting beneath it.
                            drawContent()
                            // The status is read when drawing, from the conversation captured for
                            // this item.
                            val status = conversation.displayStatus
                            if (status is GenerationState.Generating) {
                                drawRect(color = scrimColor)
                            }
                        }
                        .then(
                            if (conversation.displayStatus !is GenerationState.Loaded) {
                                // Every status other than Loaded is blurred, so a generating item
                                // gets both the scrim and the blur, and failed or non-compliant
                                // items are blurred beneath their icon.
                                Modifier.adaptiveBlur(4.dp)
                            } else {
                                Modifier
                            }
                        ),
                    contentScale = ContentScale.Crop
                )
                // Loaded items get no extra overlay here; the remaining branches add a centred
                // indicator over the image.
                when (val status = conversation.displayStatus) {
                    is GenerationState.Loaded -> {
                    }
                    is GenerationState.Generating -> {
                        // The progress ring is skipped on the selected item, where the flip
                        // overlay takes its place, and it is also skipped when progress is null.
                        if (index != selectedIndex) {
                            status.progress?.let { progress ->
                                CircularProgress(
                                    progress = progress.toFloat(),
                                    modifier = Modifier.align(Alignment.Center)
                                )
                            }
                        }
                    }
                    is GenerationState.CommonAgentFailed,
                    is GenerationState.SpecialAgentFailed -> {
                        // The failure icon uses contentPrimary on API level S and above and
                        // contentSecondary below it.
                        val iconColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            getColors().contentPrimary
                        } else {
                            getColors().contentSecondary
                        }

                        IconFontRes(
                            resId = R.string.collage_editor_reedit_fail,
                            color = iconColor,
                            fontSize = 16.sp,
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                    is GenerationState.NotCompliant -> {
                        // Non-compliant items use the same version-dependent icon colour as
                        // failures but show a different icon.
                        val iconColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            getColors().contentPrimary
                        } else {
                            getColors().contentSecondary
                        }
                        IconFontRes(
                            resId = R.string.collage_regenerate_failure_reason_mark,
                            color = iconColor,
                            fontSize = 16.sp,
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                }
                // The selection overlay is drawn last inside the box, so it covers the image and
                // any status indicator beneath it.
                if (selectedIndex == index) {
                    // The 60% black background uses the same 8dp corner radius as the image clip,
                    // so the overlay matches the thumbnail's rounded shape.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                color = getColors().backgroundBlack.copy(alpha = .6f),
                                shape = RoundedCornerShape(8.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The flip icon is centred by the enclosing box's content alignment rather
                        // than by its own modifier.
                        IconFontRes(
                            resId = R.string.collage_flip,
                            color = getColors().contentPrimary,
                            fontSize = 20.sp,
                        )
                    }
                }
            }
        }
    }
}
