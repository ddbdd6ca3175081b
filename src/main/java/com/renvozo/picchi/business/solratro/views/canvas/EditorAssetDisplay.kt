/*
 * Shows an editor canvas asset by sending still images straight to CanvasAsyncImage and Live media
 * to LivePhotoDisplay, which layers a video player over the same still image. LivePhotoDisplay
 * keeps a playback object plus first-frame and loading flags per asset id. Its effects stop
 * playback when it is disabled, use up a matching auto-play key, and raise a loading spinner after
 * a delay. Playback starts on a long press, which ends on release unless keepPlaying is set, or on
 * a tap of the pause badge, which keeps playing. It stops when the video ends or fails.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoPlayer
import com.renvozo.picchi.foundation.service.livephoto.livePhotoLongPress
import com.renvozo.picchi.foundation.service.livephoto.rememberLivePhotoPlayback
import app.foundation.style.IconFontRes
import kotlinx.coroutines.delay
import agent.display.MediaItem

/**
 * 说明：根据素材类型分发到静态图或 Live Photo 展示实现。
 *
 * Live Photo 仅在未选中且未拖拽时允许播放。
 *
 * @param selected 是否选中。
 * @param dragging 是否拖拽中。
 */
@Composable
fun EditorAssetDisplay(
    asset: MediaItem,
    modifier: Modifier = Modifier,
    selected: Boolean,
    caption: String? = null,
    cached: Boolean,
    showLoading: Boolean = false,
    dragging: Boolean,
    aspectRatio: Float,
    iconSize: TextUnit = 20.sp,
    circleSize: Dp = 28.dp,
    playbackEnabled: Boolean,
    showIcon: Boolean = true,
    showPauseButton: Boolean = true,
    autoPlayKey: String? = null,
    onAutoPlayConsumed: (String) -> Unit = {}
) {
    // Images get only the still renderer; Live media get the full component with its video overlay
    // and pause badge.
    when (asset) {
        is MediaItem.ImageMedia -> {
            CanvasAsyncImage(modifier, selected, asset.path, dragging, aspectRatio, showLoading, caption, cached)
        }
        is MediaItem.LiveMedia -> {
            // playbackEnabled is narrowed here, so with playbackEnabled true but selected or
            // dragging true the component gets false: it shows only the still, and any running
            // playback is stopped by its disable effect.
            LivePhotoDisplay(
                asset = asset,
                modifier = modifier,
                selected = selected,
                caption = caption,
                cached = cached,
                dragging = dragging,
                showLoading = showLoading,
                aspectRatio = aspectRatio,
                iconSize = iconSize,
                circleSize = circleSize,
                playbackEnabled = playbackEnabled && !selected && !dragging,
                showIcon = showIcon,
                showPauseButton = showPauseButton,
                autoPlayKey = autoPlayKey,
                onAutoPlayConsumed = onAutoPlayConsumed
            )
        }
    }
}

/**
 * Live Photo 展示组件
 *
 * 1. 始终展示静态图，播放时在其上叠加视频层。
 * 2. 未播放时可显示暂停状态按钮，首帧加载较慢时显示加载指示。
 *
 * @param selected 是否选中。
 * @param dragging 是否拖拽中。
 */
@Composable
fun LivePhotoDisplay(
    asset: MediaItem.LiveMedia,
    modifier: Modifier,
    selected: Boolean = false,
    caption: String? = null,
    cached: Boolean,
    showLoading: Boolean = false,
    dragging: Boolean = false,
    aspectRatio: Float = 27f,
    iconSize: TextUnit = 20.sp,
    circleSize: Dp = 28.dp,
    playbackEnabled: Boolean = true,
    showIcon: Boolean = true,
    showPauseButton: Boolean = true,
    autoPlayKey: String? = null,
    onAutoPlayConsumed: (String) -> Unit = {}
) {
    // Both flags below are remembered with asset.id as key, so they reset to false whenever a
    // different asset is shown.
    val playback = rememberLivePhotoPlayback(asset.id)
    val isVideoFirstFrame = remember(asset.id) { mutableStateOf(false) }
    val isLoading = remember(asset.id) { mutableStateOf(false) }

    // Runs on first composition and on every change of playbackEnabled, but only acts when it is
    // false; enabling again does not restart playback.
    LaunchedEffect(playbackEnabled) {
        if (!playbackEnabled) {
            playback.deactivate()
        }
    }

    LaunchedEffect(autoPlayKey) {
        // A matching key is reported as consumed even when playback is disabled, so it is not
        // acted on again; with keepPlaying false and no press to release, this playback runs until
        // end, error or disable.
        if (autoPlayKey != null && autoPlayKey == asset.id) {
            onAutoPlayConsumed(autoPlayKey)
            if (playbackEnabled) {
                playback.activate(keepPlaying = false)
            }
        }
    }

    // 播放中但首帧尚未出现时，延迟 300ms 再显示加载指示
    LaunchedEffect(playback.isActive, isVideoFirstFrame.value) {
        // The effect restarts whenever isActive or the first-frame flag changes, which cancels any
        // pending delay, so the spinner is cleared first and only a run still waiting after 300 ms
        // sets it.
        isLoading.value = false
        if (!playback.isActive) {
            // Clearing the flag on stop keeps the next playback's video layer hidden until its own
            // first frame arrives.
            isVideoFirstFrame.value = false
        }
        // For example, if the first frame arrives 200 ms after activation, the restart cancels the
        // delay and no spinner shows; if it arrives at 500 ms, the spinner shows from 300 ms to
        // 500 ms.
        if (playback.isActive && !isVideoFirstFrame.value) {
            delay(300)
            isLoading.value = true
        }
    }

    // Long press is offered only when playback is allowed and the Live icon is shown.
    val longPressEnabled = playbackEnabled && showIcon

    Box(
        modifier = modifier
            .livePhotoLongPress(
                enabled = longPressEnabled,
                onStart = { playback.activate(keepPlaying = false) },
                // A press-started playback ends on release; one that keeps playing runs on.
                onRelease = { if (!playback.keepPlaying) playback.deactivate() }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The still image is always drawn underneath, so it stays visible while the video layer is
        // transparent or absent.
        CanvasAsyncImage(Modifier.fillMaxSize(), selected, asset.path, dragging, aspectRatio, showLoading, caption, cached)
        if (playbackEnabled && playback.isActive) {
            // The local video path is used unless it is blank, in which case videoUrl is used.
            LivePhotoPlayer(
                videoPath = asset.videoPath.ifBlank { asset.videoUrl },
                onFirstFrame = { isVideoFirstFrame.value = true },
                onEnded = { playback.deactivate() },
                onError = { playback.deactivate() },
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(24.dp))
                    .graphicsLayer {
                        // Alpha stays 0 until the first frame callback, so the still image shows
                        // through until the video has a frame.
                        this.alpha = if (isVideoFirstFrame.value) 1f else 0f
                    }
            )
        }
        // The badge appears only while playback is allowed but idle; it disappears as soon as
        // playback becomes active.
        if (showPauseButton && playbackEnabled && !playback.isActive) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .size(44.dp)
                    .debouncedClickable({
                    // Tapping the paused badge plays the Live Photo through to its end.
                    playback.activate(keepPlaying = true)
                }), contentAlignment = Alignment.TopStart
            ) {
                // The visible circle is inset 12 dp inside the 44 dp tap area, so the touch target
                // is larger than the drawn badge.
                Box(
                    modifier = Modifier
                        .padding(start = 12.dp, top = 12.dp)
                        .size(size = circleSize)
                        .background(Color.Black.copy(alpha = 0.3f), shape = CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    IconFontRes(
                        resId = R.string.icon_pause,
                        color = Color.White,
                        fontSize = iconSize
                    )
                }
            }
        }
        // The spinner is centred over the still and is set only by the delayed loading effect
        // above.
        if (isLoading.value) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }

    }
}
