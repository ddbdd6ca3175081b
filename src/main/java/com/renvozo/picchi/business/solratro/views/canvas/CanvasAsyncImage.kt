/*
 * Draws one rounded image cell from a path with Coil, layered with an optional placeholder
 * drawable, a moving shimmer band, an optional dark mask and an optional blur. The last
 * successfully loaded painter is kept and passed back as the placeholder of the request, so a new
 * imagePath shows the previous image rather than a blank while it loads. A remembered Animatable
 * drives ShimmerOverlayDraw: it restarts when animationKey changes and is stopped through
 * AnimationStopEffect when the cell leaves composition.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.adaptiveBlur

@Composable
fun CanvasAsyncImage(
    modifier: Modifier,
    blurred: Boolean,
    imagePath: String,
    showOverlay: Boolean,
    blurRadius: Float,
    showPlaceholder: Boolean,
    animationKey: String?,
    shouldAnimate: Boolean,
    iconSize: Dp = 28.dp,
) {
    // 状态变量
    val painter = remember { mutableStateOf<Painter?>(null) }
    val animationScope = rememberCoroutineScope()
    // Starting at -1 keeps the shimmer hidden, because ShimmerOverlayDraw draws the band only for
    // progress in (0, 1].
    val shimmerProgress = remember { Animatable(-1f) }

    // 动画触发逻辑
    LaunchedEffect(animationKey) {
        // shouldAnimate is checked only when animationKey changes, so toggling it alone starts
        // nothing; snapping to 0 first makes every run sweep from the top down.
        if (shouldAnimate) {
            shimmerProgress.snapTo(0f)
            shimmerProgress.animateTo(1f)
        }
    }

    // 动画停止逻辑
    DisposableEffect(Unit) {
        // Keyed on Unit, so the effect is set up once and its dispose runs only when the cell
        // leaves composition.
        AnimationStopEffect(animationScope, shimmerProgress)
    }

    // 图像加载
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // This background appears only after some image has loaded successfully and
        // showPlaceholder is true; it sits beneath the async image.
        if (painter.value != null && showPlaceholder) {
            // 占位背景
            Image(
                painter = painterResource(
                    id = R.drawable.bg_canvas_item_placeholder
                ),
                contentDescription = null,
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(24.dp)),
                contentScale = ContentScale.Crop
            )
        }
        // The path doubles as the memory cache key, so equal paths share one cached entry. The
        // draw lambda is rebuilt only when showOverlay changes, because progress is read inside
        // the draw pass.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imagePath)
                .memoryCacheKey(imagePath)
                .crossfade(false)
                .build(),
            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(24.dp))
                // 流闪特效动画
                .drawWithContent(remember(showOverlay, shimmerProgress) { ShimmerOverlayDraw(shimmerProgress, showOverlay) })
                // 模糊效果动画
                .then(if (blurred) Modifier.adaptiveBlur(blurRadius.dp) else Modifier),
            placeholder = painter.value,
            contentScale = ContentScale.Fit,
            onSuccess = {
                painter.value = it.painter
            },
            contentDescription = null
        )
    }
}
