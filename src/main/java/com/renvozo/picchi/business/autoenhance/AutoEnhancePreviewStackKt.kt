/*
 * Composables for an auto-enhance preview: a blurred photo backdrop, and image cards that a row of
 * dots sweeps across as a looping scan line. AutoEnhanceImageCard takes a progress value and
 * layers AutoEnhancePhoto, AutoEnhanceDotOverlay and AutoEnhanceCornerOverlay over it. Load
 * outcomes travel back up through the onLoadResult and onImageSizeResolved callbacks.
 * AutoEnhancePreviewStack runs the looping progress and holds state tied to the path list, then
 * hands both to AutoEnhancePreviewStackContent.
 */
package com.renvozo.picchi.business.autoenhance

import android.os.Build
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import com.renvozo.picchi.R
import java.io.File

@Composable
fun AutoEnhanceBackdropView(path: String) {
    // Modifier.blur only takes effect from API 31 on; older devices get a static background
    if (Build.VERSION.SDK_INT < 31) {
        // This fallback ignores path and always shows the bundled drawable.
        AsyncImage(
            model = R.drawable.aigc_bg_no_face,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    } else {
        // The blur applies to the whole box, so the white veil drawn over the photo is blurred
        // along with it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .blur(30.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The model here is the raw path string, and a failed load shows the same drawable
            // used on older devices.
            AsyncImage(
                model = path,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                error = painterResource(R.drawable.aigc_bg_no_face),
                contentScale = ContentScale.Crop
            )
            // Drawn after the photo, this 70% white layer washes the blurred image out.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White.copy(alpha = 0.7f))
            )
        }
    }
}

@Composable
fun AutoEnhanceCornerOverlay(
    cornerRadius: Dp,
    strokeWidth: Dp,
    inset: Dp,
    modifier: Modifier
) {
    Canvas(modifier = modifier) {
        val strokePx = strokeWidth.toPx()
        // Keep the stroke fully inside the inset card area
        val offsetPx = inset.toPx() + strokePx / 2f
        // With inset 2dp and stroke 3dp at density 2, offsetPx is 4 + 3 = 7. The stroke then spans
        // 4 to 10 px, so its outer edge meets the padded clip edge, and the rectangle is 14 px
        // narrower and shorter than the canvas.
        drawRoundRect(
            color = Color.White,
            topLeft = Offset(offsetPx, offsetPx),
            size = Size(size.width - offsetPx * 2f, size.height - offsetPx * 2f),
            cornerRadius = CornerRadius(cornerRadius.toPx()),
            style = Stroke(width = strokePx)
        )
    }
}

@Composable
fun AutoEnhanceDotOverlay(
    progress: Float,
    modifier: Modifier
) {
    Canvas(modifier = modifier) {
        // Row of dots following the scan line; progress runs past both edges
        val lineY = size.height * progress
        // Nothing is drawn outside the card. For example, progress 0.5 on a 400 px tall card puts
        // the line at 200 px.
        if (lineY < 0f || lineY > size.height) return@Canvas
        val spacing = 8.dp.toPx()
        val radius = 1.dp.toPx()
        // The first dot sits half a spacing in from the left edge. At 8 px spacing on a 100 px
        // width, dots fall at 4, 12 … 92, which makes 12 of them.
        var x = spacing / 2f
        while (x < size.width) {
            drawCircle(color = Color.White, radius = radius, center = Offset(x, lineY))
            x += spacing
        }
    }
}

@Composable
fun AutoEnhanceImageCard(
    path: String,
    modifier: Modifier,
    cornerRadius: Dp,
    progress: Float,
    contain: Boolean = false,
    onImageSizeResolved: (Size?) -> Unit = { },
    onLoadResult: (Boolean) -> Unit
) {
    val shape = RoundedCornerShape(cornerRadius)
    // In contain mode the card has no shadow, no inset and no white fill, uses Fit scaling and a
    // 4dp stroke. Otherwise it gets a shadow, a 2dp inset, a white fill, Crop scaling and a 3dp
    // stroke.
    val strokeWidth = if (contain) 4.dp else 3.dp
    val inset = if (contain) 0.dp else 2.dp
    val shadowMod = if (contain) {
        Modifier
    } else {
        Modifier.shadow(
            elevation = 18.dp,
            shape = shape,
            ambientColor = Color.Black.copy(alpha = 0.1f),
            spotColor = Color.Black.copy(alpha = 0.1f)
        )
    }

    Box(
        modifier = modifier.then(shadowMod),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding comes before clip, so the photo and the dots fill the card shrunk by the inset,
        // the same area the corner outline is offset to.
        val clipMod = Modifier
            .matchParentSize()
            .padding(inset)
            .clip(shape)
            .then(if (contain) Modifier else Modifier.background(Color.White))
        Box(modifier = clipMod) {
            AutoEnhancePhoto(
                path = path,
                modifier = Modifier.matchParentSize(),
                contentScale = if (contain) ContentScale.Fit else ContentScale.Crop,
                onImageSizeResolved = onImageSizeResolved,
                onLoadResult = onLoadResult
            )
            AutoEnhanceDotOverlay(
                progress = progress,
                modifier = Modifier.matchParentSize()
            )
        }
        // This is drawn after the clipped box and outside its clip, so the whole outline sits on
        // top of the photo and the dots.
        AutoEnhanceCornerOverlay(
            cornerRadius = cornerRadius,
            strokeWidth = strokeWidth,
            inset = inset,
            modifier = Modifier.matchParentSize()
        )
    }
}

@Composable
fun AutoEnhancePhoto(
    path: String,
    modifier: Modifier,
    contentScale: ContentScale,
    onImageSizeResolved: (Size?) -> Unit,
    onLoadResult: (Boolean) -> Unit
) {
    // Remembered lambdas read these holders, so they always call the latest callbacks without
    // being rebuilt when the callers pass new lambdas.
    val currentOnLoadResult = rememberUpdatedState(onLoadResult)
    val currentOnImageSizeResolved = rememberUpdatedState(onImageSizeResolved)
    AsyncImage(
        model = File(path),
        contentDescription = null,
        modifier = modifier,
        onSuccess = remember(
            currentOnImageSizeResolved,
            currentOnLoadResult
        ) {
            { success: AsyncImagePainter.State.Success ->
                currentOnImageSizeResolved.value(success.painter.intrinsicSize)
                // On success the intrinsic size is reported before true. On error only false is
                // reported, and the size callback is never called.
                currentOnLoadResult.value(true)
            }
        },
        onError = remember(currentOnLoadResult) {
            { _: AsyncImagePainter.State.Error ->
                currentOnLoadResult.value(false)
            }
        },
        contentScale = contentScale
    )
}

@Composable
fun AutoEnhancePreviewStack(
    paths: List<String>,
    onAllFailed: () -> Unit
) {
    // An empty list draws nothing and never calls onAllFailed.
    if (paths.isEmpty()) {
        return
    }

    // These three holders are keyed on paths, so a new list starts with an empty checklist, no
    // size and the resolved flag false.
    val loadChecklist = remember(paths) { mutableStateMapOf<Int, Boolean>() }
    val imageSize = remember(paths) { mutableStateOf<Size?>(null) }
    val imageSizeResolved = remember(paths) { mutableStateOf(false) }
    val currentOnAllImagesFailed = rememberUpdatedState(onAllFailed)
    val transition = rememberInfiniteTransition(label = "auto_enhance_scan")
    // The config lambda is remembered, so the same instance is passed to keyframes on every
    // recomposition.
    val keyframeSpec: KeyframesSpec.KeyframesSpecConfig<Float>.() -> Unit = remember {
        {
            durationMillis = 2000
            1.5f at 1500
            1.5f at 2000
        }
    }
    // The sweep runs from -0.5 to 1.5 over the first 1500 ms and holds there until 2000 ms, so the
    // line is on the card only while progress is between 0 and 1: the 375–1125 ms window.
    // Restart then jumps it back above the card.
    val scanProgress by transition.animateFloat(
        initialValue = -0.5f,
        targetValue = 1.5f,
        animationSpec = infiniteRepeatable(
            animation = keyframes(keyframeSpec),
            repeatMode = RepeatMode.Restart
        ),
        label = "auto_enhance_sweep"
    )
    // The handler is rebuilt only when the list or one of the remembered holders changes. It reads
    // onAllFailed through the updated state, so it always sees the latest callback.
    val handleItemClick = remember(
        loadChecklist,
        imageSizeResolved,
        paths,
        currentOnAllImagesFailed
    ) {
        // One entry per drawn card (at most three).
        ChecklistCompletionHandler(
            loadChecklist,
            paths.indices.take(3),
            imageSizeResolved,
            currentOnAllImagesFailed
        )
    }
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The paths go in as labels, and the shared image size holder is passed along with the
        // scan progress.
        AutoEnhancePreviewStackContent(
            labels = paths,
            imageSize = imageSize,
            onItemClick = handleItemClick,
            progress = scanProgress
        )
    }
}
