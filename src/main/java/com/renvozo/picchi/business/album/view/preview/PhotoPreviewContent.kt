/*
 * Shows one photo full-screen with mouse-wheel and pinch zoom, drag panning, double-tap reset and
 * long-press live photo playback. Scale and offset live in state holders that the gesture code
 * writes. Those holders, the container size holder and the image request built here are all passed
 * into PhotoPreviewContentLambda. Both zoom paths anchor at a point (the cursor or the finger
 * centroid), clamp scale to 0.5–5, limit the offset to half the scaled overflow and snap back to
 * scale 1 below 1.1. The live photo flags follow livePhotoState through effects, and the long
 * press starts playback.
 */
package com.renvozo.picchi.business.album.view.preview

import android.graphics.ColorSpace
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntSize
import coil3.request.ImageRequest
import coil3.request.colorSpace
import coil3.request.crossfade
import com.renvozo.picchi.foundation.service.livephoto.livePhotoLongPress
import com.renvozo.picchi.foundation.service.livephoto.rememberLivePhotoPlayback
import app.album.mode.MediaItem
import com.renvozo.picchi.business.album.usecase.LivePhotoState
import kotlin.math.abs

/**
 * onClick is never called here; it is handed on as onImageSuccess. onRetryLivePhoto is used twice:
 * as the long-press action in the Failed state and as onLiveClick.
 */
@Composable
fun PhotoPreviewContent(
    photo: MediaItem,
    showLiveButton: Boolean,
    isLivePhoto: Boolean,
    livePhotoState: LivePhotoState?,
    onRetryLivePhoto: () -> Unit,
    modifier: Modifier,
    onClick: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // The request is rebuilt only when the id, uri or live flag changes. Using the same key as the
    // placeholder key lets a bitmap already cached under that key stand in while the request
    // loads.
    val previewImageRequest = remember(photo.id, photo.uri, isLivePhoto) {
        val memoryCacheKey = photo.buildMemoryCacheKey(isLivePhoto)
        ImageRequest.Builder(context)
            .data(photo.uri)
            .memoryCacheKey(memoryCacheKey)
            .placeholderMemoryCacheKey(memoryCacheKey)
            .crossfade(false)
            .apply {
                // Live photos are decoded into sRGB. The separate cache key from
                // buildMemoryCacheKey keeps this bitmap apart from the ordinary entry for the same
                // id.
                if (isLivePhoto) {
                    colorSpace(ColorSpace.get(ColorSpace.Named.SRGB))
                }
            }
            .build()
    }
    // The holders are passed down as well as read through delegates. They are remembered without a
    // key, so a new photo does not reset zoom; only gestures and the showLiveButton effect do.
    val scaleHolder = remember { mutableFloatStateOf(1f) }
    var scale by scaleHolder
    val offsetHolder = remember { mutableStateOf(Offset.Zero) }
    var offsetState by offsetHolder
    val containerSizeHolder = remember { mutableStateOf(IntSize.Zero) }
    val containerSize by containerSizeHolder
    // This is keyed by photo id, so each photo starts with false. It is only passed down, never
    // read here.
    val videoLoadingHolder = remember(photo.id) { mutableStateOf(false) }
    val livePhotoPlayback = rememberLivePhotoPlayback(photo.id)
    val livePhotoPlaying = livePhotoPlayback.isActive
    // Both flags are keyed by photo id, so they reset to false when the photo changes.
    var isLivePlaying by remember(photo.id) { mutableStateOf(false) }
    var isLiveLoading by remember(photo.id) { mutableStateOf(false) }
    // This also runs on first composition, when a true value does nothing. Hiding the button stops
    // playback and clears the zoom.
    LaunchedEffect(showLiveButton) {
        if (!showLiveButton) {
            livePhotoPlayback.deactivate()
            isLivePlaying = false
            isLiveLoading = false
            scale = 1f
            offsetState = Offset.Zero
        }
    }
    // The loading flag is dropped whenever neither playback nor isLivePlaying is active. This is
    // re-checked on each change of either value or of livePhotoState.
    LaunchedEffect(livePhotoPlaying, isLivePlaying, livePhotoState) {
        if (!livePhotoPlaying && !isLivePlaying) {
            isLiveLoading = false
        }
    }
    // Ready marks the photo as playing without activating playback; only livePhotoAction does
    // that. Preparing sets loading but leaves isLivePlaying as it was.
    LaunchedEffect(livePhotoState) {
        when (livePhotoState) {
            is LivePhotoState.Ready -> {
                isLivePlaying = true
                isLiveLoading = false
            }

            LivePhotoState.Failed, null -> {
                isLivePlaying = false
                isLiveLoading = false
            }

            LivePhotoState.Preparing -> {
                isLiveLoading = true
            }
        }
    }

    // This runs at the start of a long press. Failed retries, Ready starts playback, and Preparing
    // or null does nothing.
    val livePhotoAction: () -> Unit = {
        when (livePhotoState) {
            LivePhotoState.Failed -> onRetryLivePhoto()
            is LivePhotoState.Ready -> {
                // Plays while the finger is held.
                isLivePlaying = true
                livePhotoPlayback.activate(true)
            }
            else -> Unit
        }
    }
    val gestureModifier = modifier
        .fillMaxSize()
        .testTag("album_preview_content")
        .livePhotoLongPress(
            enabled = showLiveButton && isLivePhoto,
            onStart = livePhotoAction,
            onRelease = releasePressHandler(livePhotoPlayback)
        )
        .pointerInput(photo.id) {
            // Each gesture begins with a press or a wheel event and runs until no pointer is
            // pressed.
            awaitEachGesture {
                // Waits for a press or a wheel event, consumed or not. It is read on the Initial
                // pass, so the loop below still receives the same event.
                var first: PointerEvent
                do {
                    first = awaitPointerEvent(PointerEventPass.Initial)
                } while (first.type != PointerEventType.Scroll && !first.changes.all { it.changedToDownIgnoreConsumed() })
                // Once set, zoomed stays true for the rest of the gesture, so a one-finger drag
                // after a pinch keeps panning. Only the snap-back clears it.
                var zoomed = false

                do {
                    val event = awaitPointerEvent()

                    // A wheel event carries no pressed pointer, so the outer loop ends after it,
                    // and each wheel step forms a gesture of its own.
                    if (event.type == PointerEventType.Scroll) {
                        val scroll = event.changes.firstOrNull { it.scrollDelta.y != 0f }
                        if (scroll != null) {
                            // Scrolling up zooms in by 10% and scrolling down zooms out: scale 2
                            // becomes 2.2 or 1.8, clamped to 0.5–5.
                            val sign = if (scroll.scrollDelta.y < 0) 1f else -1f
                            val oldScale = scale
                            val newScale = (oldScale * (1 + 0.1f * sign)).coerceIn(0.5f, 5f)
                            // Nothing changes at a bound (5 × 1.1 clamps back to 5) or while the
                            // container size is still zero.
                            if (newScale != oldScale && containerSize.width > 0 && containerSize.height > 0) {
                                val pos = scroll.position
                                // The anchor is the cursor's distance from the image centre.
                                // Shifting the offset by anchor × ratio keeps that point under the
                                // cursor. Example: width 1000, cursor at x 700, offset 0, scale
                                // 1→1.1 gives anchorX 200, ratio 0.1 and new x −20, which is
                                // inside maxX 50.
                                val anchorX = pos.x - size.width / 2f - offsetState.x
                                val anchorY = pos.y - size.height / 2f - offsetState.y
                                val ratio = newScale / oldScale - 1f
                                var newOffset = Offset(
                                    offsetState.x - anchorX * ratio,
                                    offsetState.y - anchorY * ratio
                                )

                                // Pan is limited to half the overflow of the scaled image. At
                                // width 1000 and scale 2, x stays within ±500. Below scale 1
                                // there is no overflow, so the range is 0.
                                val maxX = (containerSize.width * (newScale - 1f) / 2f).coerceAtLeast(0f)
                                val maxY = (containerSize.height * (newScale - 1f) / 2f).coerceAtLeast(0f)
                                newOffset = Offset(
                                    newOffset.x.coerceIn(-maxX, maxX),
                                    newOffset.y.coerceIn(-maxY, maxY)
                                )

                                offsetState = newOffset
                                scale = newScale
                                scroll.consume() // 消耗滚轮事件，防止子列表响应

                                // Any scale below 1.1 snaps back to 1 with no offset,
                                // including scales below 1.
                                if (scale < 1.1f) {
                                    scale = 1f
                                    offsetState = Offset.Zero
                                }
                            }
                        }
                    }

                    // The event is treated as zoom when two or more fingers are down, the pinch
                    // changes by more than 1%, or the user drags while zoomed in. A one-finger
                    // drag at scale 1 never sets zoomed. This path consumes nothing, so other
                    // handlers still see these events.
                    val pressedChanges = event.changes.filter { it.pressed }
                    val zoomChange = event.calculateZoom()
                    val panChange = event.calculatePan()
                    if (pressedChanges.size > 1 || abs(zoomChange - 1f) > 0.01f || (scale > 1f && panChange != Offset.Zero)) {
                        zoomed = true
                    }

                    if (zoomed && containerSize.width > 0 && containerSize.height > 0) {
                        // A pinch may take scale below 1 while fingers stay down.
                        val newScale = (scale * zoomChange).coerceIn(0.5f, 5f)

                        val centerX = size.width / 2f
                        val centerY = size.height / 2f
                        // Once every pointer is up there is no centroid; the anchor then sits on
                        // the current offset, so the last event of a gesture moves nothing.
                        val centroid = event.calculateCentroid(useCurrent = true).takeIf { it.isSpecified }
                            ?: Offset(centerX + offsetState.x, centerY + offsetState.y)

                        val anchorX = centroid.x - centerX - offsetState.x
                        val anchorY = centroid.y - centerY - offsetState.y
                        // Example: scale 2 with zoomChange 1.5 gives newScale 3 and a ratio of
                        // 1.5. A centroid 100 px right of the image centre shifts x by −50, and
                        // then the pan is added.
                        val scaleToUse = if (scale != 0f) newScale / scale else 1f

                        var x = offsetState.x - anchorX * (scaleToUse - 1) + panChange.x
                        var y = offsetState.y - anchorY * (scaleToUse - 1) + panChange.y

                        // This is the same overflow limit as on the wheel path, using the new
                        // scale.
                        val maxX = (containerSize.width * (newScale - 1f) / 2f).coerceAtLeast(0f)
                        val maxY = (containerSize.height * (newScale - 1f) / 2f).coerceAtLeast(0f)
                        x = x.coerceIn(-maxX, maxX)
                        y = y.coerceIn(-maxY, maxY)

                        offsetState = Offset(x, y)
                        scale = newScale

                        // Snap-back waits until all fingers are up. A release at 0.8 returns to 1
                        // with zero offset and clears zoomed.
                        if (scale < 1.1f && pressedChanges.isEmpty()) {
                            scale = 1f
                            offsetState = Offset.Zero
                            zoomed = false
                        }
                    }

                } while (event.changes.any { it.pressed })
            }
        }
        .pointerInput(photo.id) {
            // This is a separate pointerInput, so double-tap detection runs alongside the zoom
            // handler. Any zoom is reset to scale 1 at the centre.
            detectTapGestures(
                onDoubleTap = {
                    if (scale != 1f) {
                        scale = 1f
                        offsetState = Offset.Zero
                    }
                }
            )
        }
    Box(
        modifier = gestureModifier,
        contentAlignment = Alignment.Center
    ) {
        // The function returned by PhotoPreviewContentLambda is called with this
        // BoxWithConstraints scope as its receiver.
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize(),
            propagateMinConstraints = false
        ) {
            // Nothing in this function writes containerSizeHolder. Both zoom paths stay inert
            // while its width or height is zero.
            PhotoPreviewContentLambda(
                photoInfo = photo,
                containerSize = containerSizeHolder,
                showLiveButton = showLiveButton,
                isLivePlaying = isLivePlaying,
                isLiveLoading = isLiveLoading,
                previewItem = livePhotoState,
                onLiveClick = onRetryLivePhoto,
                livePhotoPlayer = livePhotoPlayback,
                scaleState = scaleHolder,
                offsetState = offsetHolder,
                imageRequest = previewImageRequest,
                onImageSuccess = onClick,
                isLoadingState = videoLoadingHolder
            )(this)
        }
    }
}

// Live photos are decoded in sRGB, so they get their own memory cache entry.
fun MediaItem.buildMemoryCacheKey(isLivePhoto: Boolean): String {
    // The two prefixes give distinct keys for one item: id 42 yields "album_preview_srgb_v2_42"
    // for a live photo and "album_preview_42" otherwise.
    val variant = if (isLivePhoto) "album_preview_srgb_v2_" else "album_preview_"
    return "$variant$id"
}
