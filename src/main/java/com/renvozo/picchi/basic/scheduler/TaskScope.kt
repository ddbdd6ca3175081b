/*
 * Holds one scope's work: a consumer, started when the object is built, runs queued one-time tasks
 * in order, and Scheduler's loop runs the repeating-task map while active is true.
 */
package com.renvozo.picchi.basic.scheduler

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TaskScope(val scopeId: String) {

    var active = false

    // 任务队列（一次性任务）
    val taskChannel = Channel<SuspendTask>(Channel.UNLIMITED)

    // 重复任务管理：taskId -> RepeatingTask
    val repeatingTasks = mutableMapOf<String, RepeatingTask>()

    // 主循环：仅消费一次性任务队列
    private val consumerJob = Picchi.scope.launch(Dispatchers.IO) {
        // consumeEach runs tasks in send order and starts the next only after the current run
        // returns.
        taskChannel.consumeEach { task ->
            PicchiLogger.info(
                "ScheduleScope",
                "Executing one-time task in scope: $scopeId"
            )
            // An exception from one task is logged so that later tasks still run.
            try {
                task.run()
            } catch (e: CancellationException) {
                // Rethrowing cancellation lets stop end the consumer instead of the catch below
                // swallowing it.
                throw e
            } catch (e: Exception) {
                PicchiLogger.info(
                    "ScheduleScope",
                    "One-time task failed in scope: $scopeId: $e"
                )
            }
        }
    }

    fun stop() {
        active = false
        // Closing the channel rejects later trySend calls. The cancel that follows drops queued
        // tasks and stops the running task at its next suspension point.
        taskChannel.close()
        consumerJob.cancel()
        repeatingTasks.clear()
        PicchiLogger.info("ScheduleScope", "Stopped scope: $scopeId")
    }
}
