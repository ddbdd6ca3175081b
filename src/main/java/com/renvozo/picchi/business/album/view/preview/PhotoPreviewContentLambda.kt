/*
 * Renders one photo in a preview by fitting a box to the photo's aspect ratio within the container
 * and drawing the image inside it. When the live player is active and the item is ready, a live
 * video is drawn over the image in the same box. Image and video sit in a layer that follows
 * shared scale and offset states. An unscaled LIVE button and a loading spinner are overlaid on
 * that box. isLoadingState is shared by the video callbacks, the LIVE button action and the
 * spinner, so any of them can turn the spinner off.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.album.mode.MediaItem
import androidx.compose.runtime.LaunchedEffect
import androidx.media3.common.util.UnstableApi
import app.foundation.style.IconFontRes
import toast.ToastUtil
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.renvozo.picchi.R
import com.renvozo.picchi.business.album.usecase.LivePhotoState as LivePhotoPreviewItem
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoPlayer
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoState

/**
 * containerSize, scaleState, offsetState and isLoadingState are state objects shared with the
 * caller, so writes on either side are seen by both; the Boolean flags are plain values fixed per
 * instance.
 */
class PhotoPreviewContentLambda(
    val photoInfo: MediaItem,
    val containerSize: MutableState<IntSize>,
    val showLiveButton: Boolean,
    val isLivePlaying: Boolean,
    val isLiveLoading: Boolean,
    val previewItem: LivePhotoPreviewItem?,
    val onLiveClick: () -> Unit,
    val livePhotoPlayer: LivePhotoState,
    val scaleState: MutableFloatState,
    val offsetState: MutableState<Offset>,
    val imageRequest: ImageRequest,
    val onImageSuccess: (Boolean) -> Unit,
    val isLoadingState: MutableState<Boolean>
)
{
    /**
     * Takes the constraints scope so the photo's ratio can be compared with maxWidth and
     * maxHeight; the opt-in covers media3 UnstableApi use in this body.
     */
    @androidx.annotation.OptIn(UnstableApi::class)
    @Composable
    operator fun invoke(it: BoxWithConstraintsScope)
    {
        // 根据照片旋转角度判断是否需要交换宽高
        val rawWidth = photoInfo.width
        val rawHeight = photoInfo.height
        val displayRotation = photoInfo.rotationDegrees
        // Only exactly 90 or 270 swaps; 0, 180 or any other value keeps raw width and height.
        val needSwapDimensions = displayRotation == 90 || displayRotation == 270
        
        val displayWidth = if (needSwapDimensions) rawHeight else rawWidth
        val displayHeight = if (needSwapDimensions) rawWidth else rawHeight
        
        // 图片的实际宽高比
        val imageRatio: Float? = if (displayWidth > 0 && displayHeight > 0) {
            displayWidth.toFloat() / displayHeight.toFloat()
        } else {
            // A zero or negative dimension gives null, which makes the image box fill the whole
            // container.
            null
        }
        
        // 容器宽高比（父容器的宽高比）
        val containerRatio = it.maxWidth / it.maxHeight
        
        // 如果容器宽高比 > 图片宽高比，图片按高度填满；否则按宽度填满
        val imageLayout = with(it) {
            // Example: a 4000x3000 photo rotated 90 shows as 3000x4000, ratio 0.75; a 400x800 dp
            // container has ratio 0.5, not greater, so the box fills the 400 dp width and
            // aspectRatio makes it about 533 dp tall, centered.
            when {
                // Whatever branch wins, onSizeChanged stores the fitted box's pixel size, not the
                // parent's, into containerSize.
                imageRatio == null -> Modifier.fillMaxSize()
                containerRatio > imageRatio -> Modifier.fillMaxHeight().aspectRatio(imageRatio) // 容器更宽，高度填满
                else -> Modifier.fillMaxWidth().aspectRatio(imageRatio) // 容器更窄或相等，宽度填满
            }.align(Alignment.Center)
        }.onSizeChanged { newSize: IntSize -> containerSize.value = newSize }
        
        // Remembered without keys, so it keeps the scaleState and offsetState it was first built
        // with.
        val layerTransformer = remember { PreviewLayerTransformer(scaleState, offsetState) }
        
        
        val isPlaying = this.isLivePlaying
        
        val isLoading = this.isLiveLoading
        
        // Only the inner box is transformed, so the LIVE button and spinner added after it keep
        // their size and place when zoomed.
        Box(modifier = imageLayout, contentAlignment = Alignment.TopStart) {
            // 缩放/移动的实际内容层（图片/实况）
            Box(
                modifier = Modifier.fillMaxSize().graphicsLayer { layerTransformer(this) }, contentAlignment = Alignment.TopStart
            ) {
                
                // The still image draws first and stays under any video; success reports true and
                // error reports false through onImageSuccess.
                AsyncImage(
                    model = imageRequest, contentDescription = null, modifier = Modifier.fillMaxSize(), onSuccess = remember(onImageSuccess) {
                        { _: coil3.compose.AsyncImagePainter.State.Success -> onImageSuccess(true) }
                    }, onError = {
                        onImageSuccess(false)
                    }, contentScale = ContentScale.Fit
                )
                
                
                // 实况播放器只负责展示视频
                val readyState = (previewItem as? LivePhotoPreviewItem.Ready)
                // The video exists only while playback is active and the item is ready.
                // Otherwise only the still image shows; the spinner runs until its first frame.
                if (livePhotoPlayer.isActive && readyState != null) {
                    // Keyed on the ready item, so the spinner is turned on once per new item, not
                    // on every recomposition; onFirstFrame clears it.
                    LaunchedEffect(readyState) { isLoadingState.value = true }
                    // Ending and error both deactivate the player and clear the spinner so the
                    // flag is not left set; only the error path shows a toast.
                    LivePhotoPlayer(
                        videoPath = readyState.resource.videoPath,
                        onFirstFrame = { isLoadingState.value = false },
                        onEnded = {
                            livePhotoPlayer.deactivate()
                            isLoadingState.value = false
                        },
                        onError = {
                            livePhotoPlayer.deactivate()
                            isLoadingState.value = false
                            ToastUtil.show(R.string.album_live_photo_play_failed)
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
            
            
            // 左上角LIVE按钮 - 在图片区域左上角（不受缩放影响）
            // 缩放比例大于 1 时隐藏 LIVE 按钮
            if (showLiveButton && isPlaying && !isLoading && scaleState.floatValue <= 1.001f) {
                
                // The button needs showLiveButton and isLivePlaying true, no live loading, and
                // scale at most 1.001, so a value a hair above 1 still counts as unzoomed. The
                // action is rebuilt only when one of its three keys changes.
                val liveAction = remember(previewItem, onLiveClick, livePhotoPlayer) {
                    {
                        // A failed preview is retried first; then the clip plays once.
                        if (previewItem is LivePhotoPreviewItem.Failed) onLiveClick()
                        livePhotoPlayer.activate(false)
                        isLoadingState.value = false
                    }
                }
                
                Box(
                    modifier = Modifier.align(Alignment.TopStart).padding(8.dp).size(44.dp).debouncedClickable(
                                onClick = liveAction
                            ).testTag("album_preview_live"), contentAlignment = Alignment.Center) {
                    Box(
                        modifier = Modifier.size(28.dp).background(Color.Black.copy(alpha = 0.3f), CircleShape), contentAlignment = Alignment.Center
                    ) {
                        IconFontRes(
                            resId = R.string.ic_font_photo_live_filled, color = Color.White, fontSize = 20.sp
                        )
                    }
                }
            }
            
            // 加载中指示器
            if (isLoadingState.value) {
                // Drawn last, so it sits centered above the image, video and button whenever
                // isLoadingState is true.
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center).size(36.dp), color = Color.White, strokeWidth = 3.dp
                )
            }
        }
    }
}
