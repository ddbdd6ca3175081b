/*
 * Shows a modal popup of operation images: a dimmed scrim plus a centered card with a looping,
 * auto-advancing horizontal pager. The pager runs over many virtual pages, and each page maps back
 * to a real image by modulo. Three shared state flags drive everything: imageVisible shows and
 * hides both layers, dismissed stops auto-scroll and triggers onDismiss, and paused stops
 * auto-scroll after an image tap. Closing always goes through closePopup, so onCloseClick runs
 * before the hide animation and before onDismiss.
 */
package com.renvozo.picchi.foundation.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop

/**
 * Number of virtual pages per real image when looping; for example, 3 images give 600 pages.
 */
private const val LOOP_FACTOR = 200

// 无限滚动：多于一张图时 pageCount 设置为大数
private fun loopPageCount(size: Int): Int =
    if (size <= 1) size.coerceAtLeast(0) else size * LOOP_FACTOR

// 初始页取中间值对齐到首项
private fun loopInitialPage(size: Int): Int {
    // Zero or one image means no looping, so paging starts at 0.
    if (size <= 1) return 0
    // Start near the middle so the user can swipe both ways. Subtracting mid % size lands on a
    // page whose real index is 0; for example, size 3 gives 600 pages, mid 300 and result 300,
    // which shows images[0].
    val mid = loopPageCount(size) / 2
    return mid - mid % size
}

@Composable
fun OperationPopup(
    images: ArrayList<OperationPopupItem>,
    modifier: Modifier = Modifier,
    onImageVisible: (OperationPopupItem) -> Unit,
    onImageClick: (OperationPopupItem) -> Unit,
    onCloseClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // An empty list renders nothing and starts no effects, so onDismiss is never called for it.
    if (images.isEmpty()) return

    // dismissed only ever becomes true here, through closePopup; paused is set by an image tap and
    // is never cleared in this composable.
    val imageVisible = remember { mutableStateOf(false) }
    val dismissed = remember { mutableStateOf(false) }
    val paused = remember { mutableStateOf(false) }

    val autoScrollInterval = 3000L
    // rememberPagerState uses initialPage only when it first creates its state, so this value
    // matters only for the first composition.
    val initialPage = remember(images.size) { loopInitialPage(images.size) }
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { loopPageCount(images.size) }
    )

    // Read inside the auto-scroll loop on each tick, so a swipe in progress suppresses that tick's
    // advance.
    val isDragging by pagerState.interactionSource.collectIsDraggedAsState()
    val animationInteractionSource = remember { MutableInteractionSource() }
    val scaleEasing = CubicBezierEasing(0f, 0f, 0.2f, 1f)
    val fadeOutEasing = CubicBezierEasing(0.4f, 0f, 1f, 1f)

    // onCloseClick runs first; setting dismissed then lets the effect below call onDismiss after
    // recomposition, while the exit animations play.
    fun closePopup() {
        onCloseClick()
        imageVisible.value = false
        dismissed.value = true
    }

    // Disabled once dismissed, so later back presses are no longer consumed by this popup.
    BackHandler(enabled = !dismissed.value, onBack = ::closePopup)

    // Keyed on the list instance, so a new list shows the popup again and reports its first item.
    // That item is what the aligned initial page displays.
    LaunchedEffect(images) {
        if (!dismissed.value) {
            imageVisible.value = true
            onImageVisible(images[0])
        }
    }

    // The effect also runs with false on first composition, which does nothing. It calls onDismiss
    // once, when the flag flips to true.
    LaunchedEffect(dismissed.value) {
        if (dismissed.value) {
            onDismiss()
        }
    }

    // Every 3000 ms the pager advances one page, unless the user is dragging or has tapped an
    // image. At the last virtual page it jumps without animation back to the aligned middle. For 3
    // images, page 599 gives target 600, which is at least 600, so the pager jumps to 300; that
    // page shows index 0, the same image that page 600 would have shown.
    LaunchedEffect(images.size, autoScrollInterval) {
        if (images.size <= 1) return@LaunchedEffect
        while (!dismissed.value) {
            delay(autoScrollInterval)
            // Dismissal can happen during the delay, so check again before scrolling.
            if (dismissed.value) break
            if (!isDragging && !paused.value) {
                val target = pagerState.currentPage + 1
                if (target >= pagerState.pageCount) {
                    pagerState.scrollToPage(loopInitialPage(images.size))
                } else {
                    pagerState.animateScrollToPage(target)
                }
            }
        }
    }

    // Maps each virtual page to a real image. With 3 images, page 301 reports images[1], and the
    // jump to page 300 reports images[0].
    LaunchedEffect(images.size) {
        // 首项的曝光在显示时已上报，这里只上报后续翻页
        snapshotFlow { pagerState.currentPage }
            .drop(1)
            .collect { page ->
                onImageVisible(images[page % images.size])
            }
    }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The scrim fades in and out over 200 ms. Its empty clickable takes taps without a ripple,
        // so tapping outside the card neither reaches the content below nor closes the popup.
        AnimatedVisibility(
            visible = imageVisible.value,
            modifier = Modifier.matchParentSize(),
            enter = fadeIn(
                initialAlpha = 0f,
                animationSpec = tween(durationMillis = 200, easing = scaleEasing)
            ),
            exit = fadeOut(
                targetAlpha = 0f,
                animationSpec = tween(durationMillis = 200, easing = fadeOutEasing)
            )
        ) {
            // 遮罩层：拦截点击，不向下传递
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.6f))
                    .clickable(
                        interactionSource = animationInteractionSource,
                        indication = null
                    ) {}
            )
        }

        // The card fades in over 300 ms while scaling up from 0.9, and leaves over 200 ms while
        // shrinking to 0.95.
        AnimatedVisibility(
            visible = imageVisible.value,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(
                initialAlpha = 0f,
                animationSpec = tween(durationMillis = 300, easing = scaleEasing)
            ) + scaleIn(
                initialScale = 0.9f,
                animationSpec = tween(durationMillis = 300, easing = scaleEasing)
            ),
            exit = fadeOut(
                targetAlpha = 0f,
                animationSpec = tween(durationMillis = 200, easing = fadeOutEasing)
            ) + scaleOut(
                targetScale = 0.95f,
                animationSpec = tween(durationMillis = 200, easing = fadeOutEasing)
            )
        ) {
            // The width is 80% of the parent, clamped to between 200 and 400 dp.
            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(0.8f)
                    .widthIn(min = 200.dp, max = 400.dp)
            ) {
                // 内层内容
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(16.dp),
                        )
                        .align(Alignment.Center)
                ) {
                    // 图片区域
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxWidth(),
                        userScrollEnabled = images.size > 1
                    ) { page ->
                        val realIndex = when {
                            images.isEmpty() -> 0
                            images.size == 1 -> 0
                            else -> page % images.size
                        }
                        // With a single image the page count is 1, so page is 0 and realIndex
                        // stays in range.
                        val item = images[realIndex]
                        // Tapping sets paused before forwarding the item, so auto-scroll stays
                        // stopped after any tap.
                        OperationPopupImagePage(
                            item = item,
                            onClick = {
                                paused.value = true
                                onImageClick(item)
                            }
                        )
                    }
                }
                // The indicator row overlays the bottom of the card and is shown only when the
                // pager can move.
                if (images.size > 1) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 18.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Highlights the real index; for example, page 302 with 3 images lights
                        // indicator 2.
                        val currentPagePosition = pagerState.currentPage % images.size
                        images.indices.forEach { index ->
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 4.dp)
                                    .width(16.dp)
                                    .height(4.dp)
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(
                                        color = if (index == currentPagePosition) Color.White else Color.White.copy(0.3f)
                                    )
                            )
                        }
                    }
                }
                // 关闭按钮
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(start = 8.dp, end = 8.dp)
                        .size(18.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // This 18 dp box has no drawing of its own here; it serves as a tap
                            // area in the card's top-end corner and shares the back handler's
                            // close path.
                            closePopup()
                        }
                )
            }
        }
    }
}

@Composable
fun OperationPopupImagePage(
    item: OperationPopupItem,
    onClick: () -> Unit,
) {
    // Keyed on the model, so a new image source shows the spinner again until its load ends.
    val loading = remember(item.model) { mutableStateOf(true) }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        if (loading.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = Color.White,
            )
        }
        // Drawn after the spinner, so the image stacks on top of it. Both success and error clear
        // loading, so a failed load does not spin forever.
        AsyncImage(
            model = item.model,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                ),
            onSuccess = { loading.value = false },
            onError = { loading.value = false },
            contentScale = ContentScale.Fit
        )
    }
}
