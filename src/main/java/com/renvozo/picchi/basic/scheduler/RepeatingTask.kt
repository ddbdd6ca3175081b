package com.renvozo.picchi.basic.scheduler

/**
 * 重复任务：
 * - execute() 返回 true 表示任务已完成，不再需要重复调用；
 * - execute() 返回 false 表示任务尚未完成，可以等待下次调度；
 *
 * 注意：
 * - 实现必须支持协作取消；
 * - 不应长时间阻塞：完成返回 true，未完成返回 false。
 */
interface RepeatingTask {
    /**
     * Returning true or throwing any exception removes the task; false keeps it.
     */
    suspend fun execute(): Boolean
}
