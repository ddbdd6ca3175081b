/*
 * Holds the sidebar's open and closed values and a progress from 0 to 1, which drags and
 * animations both write through setProgress so that visibleState stays true while progress is
 * above 0. animateTo sets targetValue at once, springs progress under mutatorMutex, and sets
 * currentValue only when the spring finishes. open and close do nothing until scope is assigned,
 * and drags cannot move progress until anchorSize is set.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 侧边栏状态类
 * 
 * 管理侧边栏的打开/关闭状态，提供动画和手势支持
 * 
 * @param initialValue 初始状态值
 */
@Stable
class SidebarState(
    initialValue: SidebarValue,
) {
    /** 当前状态值 */
    val currentValue = mutableStateOf(initialValue)
    /** 目标状态值 */
    val targetValue = mutableStateOf(initialValue)
    /** 动画进度值（0f~1f），Compose 会追踪对该状态对象值的改动 */
    val progress = mutableFloatStateOf(if (initialValue == SidebarValue.Open) 1f else 0f)
    /** 可见状态 */
    val visibleState: MutableState<Boolean> = mutableStateOf(initialValue == SidebarValue.Open)

    /** 侧边栏可拖动宽度（像素），用于把滑动距离换算为进度 */
    val anchorSize = mutableFloatStateOf(0f)
    /**
     * A new mutate cancels any mutation still running, so only one spring moves progress at a
     * time.
     */
    val mutatorMutex = MutatorMutex()
    /** 正在执行动画的 Job，手动拖动时会被取消 */
    var animationJob: Job? = null

    /**
     * 打开侧边栏
     * 
     * 使用动画平滑打开侧边栏
     */
    fun open() {
        this.scope?.launch {
            animateTo(SidebarValue.Open)
        }
    }

    /**
     * 关闭侧边栏
     * 
     * 使用动画平滑关闭侧边栏
     */
    fun close() {
        this.scope?.launch {
            animateTo(SidebarValue.Closed)
        }
    }

    /**
     * 立即关闭侧边栏（无动画）
     */
    fun snapToClosed() {
        // The running spring is cancelled first, so it stops writing progress after the snap.
        animationJob?.cancel()
        animationJob = null
        targetValue.value = SidebarValue.Closed
        currentValue.value = SidebarValue.Closed
        setProgress(0f)
    }

    /**
     * 判断侧边栏是否打开
     * 
     * @return true 表示侧边栏可见（进度大于 0）
     */
    val isOpen: Boolean get() = visibleState.value
    /** open/close 启动动画所用的协程作用域 */
    var scope: CoroutineScope? = null

    /**
     * 动画切换到指定状态
     * 
     * @param target 目标状态
     */
    suspend fun animateTo(target: SidebarValue) {
        val spec: SpringSpec<Float> = spring()
        targetValue.value = target

        val targetProgress = if (target == SidebarValue.Open) 1f else 0f
        
        mutatorMutex.mutate {
            val job = coroutineContext[Job]
            // The job is stored so that a drag in the scroll connection can cancel this animation.
            animationJob = job

            try {
                animate(
                    initialValue = progress.floatValue,
                    targetValue = targetProgress,
                    animationSpec = spec,
                ) { value, _ ->
                    setProgress(value)
                }
                // This is skipped on cancellation, so currentValue keeps its old value while
                // targetValue already names the new state.
                currentValue.value = target
            } finally {
                // Only its own job is cleared, so any other job stored in the field is left in
                // place.
                if (animationJob === job) animationJob = null
            }
        }
    }

    /**
     * 设置动画进度
     * 
     * @param value 进度值（0f~1f）
     */
    fun setProgress(value: Float) {
        progress.floatValue = value
        // isOpen reads this, so a sidebar at progress 0.01 counts as open.
        visibleState.value = progress.floatValue > 0
    }
}
