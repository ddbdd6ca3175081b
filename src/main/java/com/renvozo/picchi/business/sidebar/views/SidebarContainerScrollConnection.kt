/*
 * Turns horizontal nested-scroll drags into sidebar progress, and picks an end state when a fling
 * starts. A drag changes progress by deltaX divided by sidebarState.anchorSize, so a positive
 * delta opens and a negative one closes. onPreScroll takes the drag before the child whenever the
 * sidebar is at least partly open, and onPostScroll takes what the child left over when the
 * sidebar starts closed. Both cancel animationJob before writing progress, so a running spring
 * stops moving the sidebar.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs
import kotlin.ranges.coerceIn

/**
 * 侧边栏嵌套滑动连接
 *
 * 处理抽屉与项目列表之间的滑动冲突
 *
 * @property sidebarState 侧边栏状态对象，用于更新进度和目标值
 */
class SidebarContainerScrollConnection(private val sidebarState: SidebarState) : NestedScrollConnection {

    /**
     * 嵌套滑动后回调（子项消耗用户滚动后触发）
     *
     * @param consumed 子项已消耗的滚动偏移量
     * @param available 子项消耗后剩余的滚动偏移量
     * @param source 滚动来源（用户手势、平滑滚动或惯性滑动）
     * @return Offset 本连接消耗的滚动量（无消耗返回 Offset.Zero）
     *
     * 作用：侧边栏顺着滑动位移量更新progress
     * 处理用户触摸操作，拖拽侧边栏
     */
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        // anchorSize stays 0 until the width is known, and dividing by it would give infinite or
        // NaN progress.
        if (sidebarState.anchorSize.floatValue <= 0f) return Offset.Zero
        // Deltas from other sources, such as flings, are passed on without moving the sidebar.
        if (source != NestedScrollSource.UserInput) return Offset.Zero

        val deltaX = available.x
        if (deltaX == 0f) return Offset.Zero

        val currentProgress = sidebarState.progress.floatValue
        // Example: anchorSize 300, progress 0.2 and deltaX 60 give 0.4, while deltaX -90 gives
        // -0.1, which is clamped to 0.
        val newProgress = (currentProgress + (deltaX / sidebarState.anchorSize.floatValue))
            .coerceIn(0f, 1f)

        // At a bound the clamp leaves progress unchanged, so the delta is returned unconsumed for
        // the parent.
        if (newProgress != currentProgress) {
            // ✅ 用户开始手动拖动时，取消动画任务，避免动画抢控制权
            sidebarState.animationJob?.cancel()
            sidebarState.animationJob = null

            sidebarState.setProgress(newProgress.coerceIn(0f, 1f))
            return Offset(deltaX, 0f)
        }

        return Offset.Zero
    }

    /*** 嵌套滑动前预处理（作用：在滑动生效前拦截 / 抢先处理）
     * @param available 子项可用于预处理的滚动量（含滑动方向）
     * @param source 滚动来源（用户手势、平滑滚动或惯性滑动）
     * @return Offset 预处理消耗的滚动量（无消耗返回 Offset.Zero）
     */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val startOffset = sidebarState.progress
        val startOffsetPx = sidebarState.anchorSize

        if (startOffsetPx.floatValue <= 0f) return Offset.Zero
        // 侧边栏完全关闭时不处理嵌套滑动
        if (startOffset.floatValue <= 0f) return Offset.Zero

        if (source != NestedScrollSource.UserInput) return Offset.Zero

        // 横向位移：右→左负（关闭），左→右正（打开）。
        val deltaX = available.x
        if (deltaX == 0f) return Offset.Zero

        // This runs before the child scrolls, so while the sidebar is open the list never receives
        // horizontal drags.
        val newProgress = (startOffset.floatValue + (deltaX / startOffsetPx.floatValue)).coerceIn(0f, 1f)

        // ✅ 用户开始手动拖动时，取消动画任务，避免动画抢控制权
        sidebarState.animationJob?.cancel()
        sidebarState.animationJob = null

        sidebarState.setProgress(newProgress)

        // ✅ 消费 X 轴滑动
        return Offset(deltaX, 0f)
    }

    /*** 根据拖动速度和当前位置，决定侧边栏是打开还是关闭，并触发对应动画
     * @param available 可用的滑动速度（含滑动方向）
     * @return Velocity 拦截的速度（无消耗返回 Velocity.Zero）
     */
    override suspend fun onPreFling(available: Velocity): Velocity {
        val offset = sidebarState.progress

        val maxPx = sidebarState.anchorSize.floatValue

        if (maxPx <= 0f) return Velocity.Zero

        // 侧边栏已经完全关闭或已完全打开，不需要处理
        if (offset.floatValue <= 0f) return Velocity.Zero
        if (offset.floatValue  >= 1f) {
            // 完全打开状态，只在非常快的速度下才处理
            if (abs(available.x) < 400f) return Velocity.Zero
        }

        // Example: a velocity of -500 closes the sidebar even at progress 0.9, while a velocity of
        // 200 at progress 0.6 opens it because it is past halfway.
        val target = when {
            available.x > 400f -> SidebarValue.Open
            available.x < -400f -> SidebarValue.Closed
            else -> if (offset.floatValue > 0.5f) SidebarValue.Open else SidebarValue.Closed
        }

        sidebarState.animateTo(target)
        // Only an opening fling reports its horizontal velocity as consumed.
        return if (target == SidebarValue.Open) {
            Velocity(available.x, 0f)
        } else {
            Velocity.Zero
        }
    }
}
