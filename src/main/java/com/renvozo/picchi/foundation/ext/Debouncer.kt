/*
 * Time-window gate for clicks: tryAcquire accepts a call only once 500 ms of wall-clock time has
 * passed since the last accepted one.
 */
package com.renvozo.picchi.foundation.ext

/**
 * 简单防抖工具
 *
 * 在点击回调中用 [tryAcquire] 判断是否允许执行回调。
 * 通过状态保存上次执行时间，回调里避免误触或连点。
 */
class Debouncer {
    companion object {
        /** 默认防抖间隔(毫秒) */
        const val DEFAULT_INTERVAL_MILLIS = 500L
    }

    /** 上次通过的时间戳 */
    private var lastTriggerTime: Long = 0L

    /** 防抖间隔 */
    private val intervalMillis: Long = DEFAULT_INTERVAL_MILLIS

    /**
     * 尝试获取执行权限
     * @return 是否允许执行
     */
    fun tryAcquire(): Boolean {
        val now = System.currentTimeMillis()
        // Starting at 0 lets the first call pass. Rejected calls leave the timestamp unchanged.
        return if (now - lastTriggerTime >= intervalMillis) {
            lastTriggerTime = now
            true
        } else {
            false
        }
    }
}
