package com.renvozo.library.appcia.io

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Monitor frame rate for detecting severe frame drops.
 * 每次 vsync，Choreographer 会回调您注册的监听器来更新 UI。
 */
internal class IOFrameMonitor(
    private val onSevereDrop: () -> Unit  // Callback when severe drop detected
) {
    /**
     * Zero means no baseline yet, so the first doFrame after start() only records the frame time
     * and measures nothing.
     */
    private var lastFrameTimeNs = 0L
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set while a delayed report is queued on handler; while it is set, no second delayed report
     * is scheduled.
     */
    private var isDelayPending = false
    
    private val callback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (lastFrameTimeNs > 0) {
                // Example: frames at 5_000_000_000 ns and 6_500_000_000 ns give 1500 ms, which
                // falls in the 1000 to 2000 ms band.
                val frameIntervalMs = (frameTimeNanos - lastFrameTimeNs) / 1_000_000f
                
                // Check if severe drop (1000-2000ms interval)
                if (frameIntervalMs >= MIN_SEVERE_INTERVAL_MS && frameIntervalMs <= MAX_SEVERE_INTERVAL_MS) {
                    lastFrameTimeNs = frameTimeNanos
                    onSevereDrop()
                    // Choreographer frame callbacks fire once, so every branch that keeps
                    // monitoring must post again.
                    Choreographer.getInstance().postFrameCallback(this)
                    return
                }
                // Schedule a one-shot delayed task when the interval is within (2000, 6000] ms and no task is pending
                if (frameIntervalMs > MAX_SEVERE_INTERVAL_MS && frameIntervalMs <= MAX_DROP_IGNORE_INTERVAL_MS && !isDelayPending) {
                    isDelayPending = true
                    lastFrameTimeNs = frameTimeNanos
                    // This branch posts no frame callback, so frame monitoring pauses until this
                    // task runs about 3000 ms later.
                    handler.postDelayed({
                        // 直接回调上报
                        onSevereDrop()

                        // 清理状态
                        isDelayPending = false
                        // The baseline is reset to the current time so the 3 s wait is not
                        // measured as the next frame gap.
                        lastFrameTimeNs = System.nanoTime()  // 当前进入下一回合的基准参考时间
                        // 主动请求下一帧
                        postNextFrameCallback()
                    }, DELAY_SEVERE_DROP_MS)
                    return
                }
                // 非严重掉帧：
                // - 掉帧较大（>6秒）→ 忽略本次，更新基准时间
                if (frameIntervalMs > MAX_DROP_IGNORE_INTERVAL_MS) {
                    lastFrameTimeNs = frameTimeNanos
                    Choreographer.getInstance().postFrameCallback(this)
                    return
                }
                // - 其他情况（<1秒，或已有待执行的延迟任务）→ 仅更新基准时间
                lastFrameTimeNs = frameTimeNanos
                Choreographer.getInstance().postFrameCallback(this)
                return
            }
            lastFrameTimeNs = frameTimeNanos
            Choreographer.getInstance().postFrameCallback(this)
        }
    }
    
    private fun postNextFrameCallback() {
        Choreographer.getInstance().postFrameCallback(callback)
    }
    
    fun start() {
        lastFrameTimeNs = 0
        isDelayPending = false
        Choreographer.getInstance().postFrameCallback(callback)
    }
    
    /**
     * A delayed report already queued on handler is removed here, so it neither reports nor posts a
     * new frame callback.
     */
    fun stop() {
        Choreographer.getInstance().removeFrameCallback(callback)
        handler.removeCallbacksAndMessages(null)
        // clear the pending-delay flag
        isDelayPending = false
    }
    
    companion object {
        private const val MIN_SEVERE_INTERVAL_MS = 1000f
        private const val MAX_SEVERE_INTERVAL_MS = 2000f
        private const val MAX_DROP_IGNORE_INTERVAL_MS = 6000f
        private const val DELAY_SEVERE_DROP_MS = 3000L
    }
}
