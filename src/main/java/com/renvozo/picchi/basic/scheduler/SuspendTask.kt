package com.renvozo.picchi.basic.scheduler

/**
 * 一次性执行的通用可暂停任务，用于计划调度。
 *
 * 实现要求：
 * - run() 不应长时间阻塞，支持协作取消（尊重协程取消）。
 * - 通过 Scheduler.submit 提交，在作用域的消费协程中依次执行。
 */
interface SuspendTask {
    /**
     * Tasks share one consumer coroutine, so a slow run delays all later ones.
     */
    suspend fun run()
}
