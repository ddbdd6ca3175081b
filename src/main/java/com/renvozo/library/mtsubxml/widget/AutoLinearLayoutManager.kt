/*
 * A linear layout manager whose smooth scrolls use a scroller with a fixed speed and centering
 * alignment. smoothScrollToPosition builds a new scroller on each call. The speed is set once at
 * construction from screen density. calculateDtToFit centers the target in the container and
 * ignores the snap preference. With box 0..1000 and view 1200..1300, it returns 500 - 50 - 1200 =
 * -750.
 */
package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 线性布局管理器，重写了平滑滚动逻辑
 */
class AutoLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    /**
     * calculateSpeedPerPixel returns this value as milliseconds per pixel, not per inch. With
     * density 3.0 the value is 9, so 1000 px of travel takes about 9 seconds.
     */
    private val millisPerInch: Float

    init {
        // 按屏幕密度计算滚动速度，取不到密度时使用默认值
        val density = context?.resources?.displayMetrics?.density
        // When there is no context or no display metrics, the fallback value is 3.5.
        millisPerInch = if (density != null) density * 3f else 3.5f
    }

    /**
     * 重写平滑滚动方法，使用自定义的平滑滚动器
     * @param recyclerView RecyclerView 实例
     * @param state RecyclerView 状态
     * @param position 目标滚动位置
     */
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int
    ) {
        val smoothScroller: RecyclerView.SmoothScroller =
            AutoSmoothScroller(recyclerView?.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    /**
     * 自定义平滑滚动器
     */
    internal inner class AutoSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

        /**
         * 获取每个像素的滚动毫秒数
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            return millisPerInch
        }

        /**
         * 重写以计算滚动向量
         * @param targetPosition 目标位置
         * @return 滚动向量
         */
        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            // Delegates to the outer manager, so the direction follows its orientation and its
            // reverse-layout setting.
            return this@AutoLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
        }

        /**
         * 计算将视图对齐到容器中心（仅中心对齐逻辑）
         * @param viewStart 视图起始位置
         * @param viewEnd 视图结束位置
         * @param boxStart 容器起始位置
         * @param boxEnd 容器结束位置
         * @param snapPreference 快照偏好
         * @return 移动距离
         */
        override fun calculateDtToFit(
            viewStart: Int, viewEnd: Int,
            boxStart: Int, boxEnd: Int,
            snapPreference: Int
        ): Int {
            // 核心逻辑：容器中心 - 视图中心 = 需要移动的距离
            return (boxEnd - boxStart) / 2 + boxStart - (viewEnd - viewStart) / 2 - viewStart
        }

        /**
         * 返回垂直快照偏好
         */
        override fun getVerticalSnapPreference(): Int {
            // This preference is passed to calculateDtToFit, which ignores it and always centers.
            return SNAP_TO_START
        }
    }
}
