/*
 * A flag gates heartbeat runs: tryStart claims it only when it is true, and complete releases it.
 */
package com.renvozo.library.appcia.base.collect

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 确保心跳任务在同一时间只执行一次，同时仅回写执行成功的状态
 */
internal class HeartbeatExecutionGate {
    private val taskExecuted = AtomicBoolean(true)

    fun tryStart(): Boolean = taskExecuted.compareAndSet(true, false)

    fun complete(onHeartbeatExecuted: () -> Unit) {
        onHeartbeatExecuted()
        // The flag is reset only after the callback returns, so a throwing callback leaves the
        // gate closed.
        taskExecuted.set(true)
    }
}
