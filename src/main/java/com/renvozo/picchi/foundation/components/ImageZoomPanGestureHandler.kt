/*
 * Handles pinch-zoom and pan for an image fitted inside a container, writing scale, offset,
 * highlight and compare flags into the shared CompareAnimationState. Each pointer event updates
 * the flags and computes the fitted image size. While the image is not zoomed in and not
 * highlighted, the loop only scales, keeping the image centred. Otherwise it scales and pans, with
 * the offset clamped so the image cannot be dragged past the container edges.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.unit.IntSize

/**
 * 手势处理器：图片缩放和平移
 */
internal class ImageZoomPanGestureHandler(
    private val enabled: Boolean,
    private val state: CompareAnimationState,
    private val containerSize: IntSize,
    private val imageWidth: Int,
    private val imageHeight: Int
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        if (!enabled) return
        awaitPointerEventScope {
            // Remembers whether any pointer was down on the previous event, so that all fingers
            // lifting shows up as a transition.
            var wasAnyPressed = false
            
            while (true) {
                val event = awaitPointerEvent()
                val zoom = event.calculateZoom()
                val pan = event.calculatePan()
                val anyPressed = event.changes.any { it.pressed }
                val count = event.changes.count()
                // Highlight is on whenever two or more pointer changes arrive, which also moves
                // the loop into scale-and-pan mode below.
                state.isHighlighted.value = count >= 2

                // 检测手指全部抬起且处于缩小状态 -> 触发对比
                if (wasAnyPressed && !anyPressed && state.scale.floatValue < 1.0f) {
                    // Only the change from pressed to released counts, and only while the scale is
                    // below 1 (its floor is 0.8).
                    state.isComparing.value = true
                }
                wasAnyPressed = anyPressed

                // 计算适配尺寸
                val cw = containerSize.width.toFloat()
                val ch = containerSize.height.toFloat()
                // The fitted size keeps the aspect ratio. For example, a 1000x500 container and a
                // 400x400 image give min(2.5, 1.25) = 1.25, so the fitted size is 500x500.
                val fit = if (cw > 0 && ch > 0 && imageWidth > 0 && imageHeight > 0) {
                    val scale = minOf(cw / imageWidth, ch / imageHeight)
                    Pair((imageWidth * scale).toInt(), (imageHeight * scale).toInt())
                } else {
                    Pair(0, 0)
                }
                // With an unknown container or image size, the event changes no state and is not
                // consumed.
                if (fit.first == 0 || fit.second == 0) {
                    continue
                }

                // 未放大 + 非双指高亮：只处理缩放，平移保持居中
                if (!(state.scale.floatValue > 1.0f || state.isHighlighted.value)) {
                    // A zoom of exactly 1 means there is no pinch, so the event passes on
                    // untouched.
                    if (zoom == 1.0f) continue
                    // 单拳滑动放大倍数：放大倍数小于1：缩小；放大倍数大于1：放大
                    val maxCaptureScale = 8f   // 单拳滑动放大上限
                    val minReleaseScale = 0.8f   // 单拳滑动缩小下限
                    val newScale = (state.scale.floatValue * zoom).coerceIn(minReleaseScale, maxCaptureScale)
                    state.setScale(newScale)
                    // 未放大时归中
                    state.setOffset(Offset.Zero)
                    // 单拳缩放模式：消费事件以避免默认 zoom
                    event.changes.forEach { it.consume() }
                    continue
                }

                // 计算新缩放与边界
                val maxCaptureScale = 8f
                val minReleaseScale = 0.8f
                val newScale = (state.scale.floatValue * zoom).coerceIn(minReleaseScale, maxCaptureScale)
                val scaledW = fit.first * newScale
                val scaledH = fit.second * newScale
                // Half the overflow is how far the image may shift. A 500-wide fit at scale 3 in a
                // 1000-wide container gives (1500-1000)/2 = 250; at scale 2 it gives 0, so no
                // horizontal pan.
                val maxOffX = kotlin.math.max(0f, (scaledW - cw) / 2f)
                val maxOffY = kotlin.math.max(0f, (scaledH - ch) / 2f)

                if (newScale > 1.0f) {
                    // 放大：按平移
                    // 放大后，右滑(手指向右, pan.x>0) => 放大且向右滑动 => 图像向右（offset增加），左滑减少
                    // 上滑(pan.y<0) => 图像向上（offset减少），下滑增加
                    val newOffX = (state.getOffset().x + pan.x).coerceIn(-maxOffX, maxOffX)
                    val newOffY = (state.getOffset().y + pan.y).coerceIn(-maxOffY, maxOffY)
                    state.setScale(newScale)
                    state.setOffset(Offset(newOffX, newOffY))
                } else {
                    // 缩小（不大于1.0f）
                    state.setScale(newScale)
                    // A new scale at or below 1 drops any pan and recentres the image, even while
                    // highlighted.
                    state.setOffset(Offset.Zero)
                }

                event.changes.forEach { change ->
                    // 仅在双指或单指横向位移超过阈值时消费
                    if (count >= 2 || (change.positionChanged() && kotlin.math.abs(change.positionChange().x) > 0.3f)) {
                        change.consume()
                    }
                }
            }
        }
    }
}
