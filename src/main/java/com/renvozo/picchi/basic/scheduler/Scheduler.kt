/*
 * Runs named task scopes: createScope keeps each TaskScope in a map by id and starts a coroutine
 * on Picchi.scope that runs the scope's repeating tasks every 3 s, dropping those that finish or
 * throw. submit queues one-time tasks into a scope's channel, which TaskScope consumes itself.
 * start2 builds a separate global scope held only in the scope field, which cancelRepeatingTask
 * works on. destroyScope stops a scope and forgets its id.
 */
package com.renvozo.picchi.basic.scheduler

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/**
 * 轻量调度器：
 * - 支持按 scopeId 创建独立作用域；
 * - 每个作用域内有一个长时间运行的主循环，支持：
 *   - 一次性任务（SuspendTask）通过队列依次执行；
 *   - 重复任务（RepeatingTask）每 3s 执行一次，execute 返回 true 或抛出异常时移除；
 *   - 作用域生命周期由调用方通过 createScope/destroyScope 管理；
 */
class Scheduler {
    // 固定的全局作用域
    internal var scope: TaskScope? = null

    /**
     * Scopes made by createScope, keyed by id; submit and destroyScope look up only this map,
     * never the global scope field.
     */
    private val scopes = mutableMapOf<String, TaskScope>()

    internal val mutex = Semaphore(5)

    /**
     * 启动固定 scopeId 为 "repeating-tasks" 的全局作用域
     */
    fun start2() {
        // This scope goes only into the scope field, not into scopes. Calling start2 again
        // replaces the field and starts another loop, while the earlier loop keeps running.
        val taskScope = TaskScope("repeating-tasks").apply {
            scope = this
            active = true
        }
        // 启动主循环：每 3 秒执行一次所有重复任务
        Picchi.scope.launch(Dispatchers.IO) {
            // active is read once per cycle, so after stop the loop finishes its current pass and
            // its delay before it exits.
            while (taskScope.active) {
                val toRemove = mutableListOf<String>()
                try {
                    // Walking a copy lets cancelRepeatingTask remove entries from the live map
                    // without disturbing this pass; a task removed mid-pass may still run once
                    // from the copy.
                    val snapshot = taskScope.repeatingTasks.toMap()
                    for ((taskId, task) in snapshot) {
                        PicchiLogger.info(
                            "ScheduleScope",
                            "Running repeating task: $taskId in scope: ${taskScope.scopeId}"
                        )
                        try {
                            // Example: if A returns true, B throws and C returns false, toRemove
                            // becomes [A, B] and only C runs again 3 s later.
                            val finished = task.execute()
                            if (finished) {
                                toRemove.add(taskId)
                            }
                        } catch (e: Throwable) {
                            PicchiLogger.warn(
                                "ScheduleScope",
                                "Task $taskId failed with exception: ${e.message}"
                            )
                            toRemove.add(taskId)
                        }
                    }
                    // Removal waits until the whole pass ends, so one failing task never keeps the
                    // others from running in the same cycle.
                    toRemove.forEach { taskId ->
                        taskScope.repeatingTasks.remove(taskId)
                        PicchiLogger.info(
                            "ScheduleScope",
                            "Removed repeating task: $taskId from scope: ${taskScope.scopeId}"
                        )
                    }
                } catch (e: Throwable) {
                    PicchiLogger.warn(
                        "ScheduleScope",
                        "Repeating tasks cycle exception in scope ${taskScope.scopeId}: ${e.message}"
                    )
                }
                delay(3_000)
            }
        }
        PicchiLogger.info("Scheduler", "Scheduler started")
    }

    /**
     * 按 scopeId 管理作用域：
     * - createScope：创建以 scopeId 标识的独立作用域；
     * - submit：向指定 scope 提交一次性任务；
     * - destroyScope：销毁指定 scope（取消其中所有任务）；
     */
    fun createScope(scopeId: String) {
        // A repeated id is ignored, so one id never gets two loops or two consumers.
        if (scopes.containsKey(scopeId)) {
            PicchiLogger.verbose("Scheduler", "Scope $scopeId already exists")
            return
        }
        PicchiLogger.info("Scheduler", "Create scope with id: $scopeId")
        val taskScope = TaskScope(scopeId).also { scopes[scopeId] = it }
        taskScope.active = true
        // 为每个作用域启动主循环：每 3 秒执行一次所有重复任务
        Picchi.scope.launch(Dispatchers.IO) {
            while (taskScope.active) {
                val toRemove = mutableListOf<String>()
                try {
                    val snapshot = taskScope.repeatingTasks.toMap()
                    for ((taskId, task) in snapshot) {
                        PicchiLogger.info(
                            "ScheduleScope",
                            "Running repeating task: $taskId in scope: ${taskScope.scopeId}"
                        )
                        try {
                            val finished = task.execute()
                            if (finished) {
                                toRemove.add(taskId)
                            }
                        } catch (e: Throwable) {
                            PicchiLogger.warn(
                                "ScheduleScope",
                                "Task $taskId failed with exception: ${e.message}"
                            )
                            toRemove.add(taskId)
                        }
                    }
                    // 移除已完成的重复任务
                    toRemove.forEach { taskId ->
                        taskScope.repeatingTasks.remove(taskId)
                        PicchiLogger.info(
                            "ScheduleScope",
                            "Removed repeating task: $taskId from scope: ${taskScope.scopeId}"
                        )
                    }
                } catch (e: Throwable) {
                    PicchiLogger.warn(
                        "ScheduleScope",
                        "Repeating tasks cycle exception in scope ${taskScope.scopeId}: ${e.message}"
                    )
                }
                delay(3_000)
            }
        }
    }

    fun destroyScope(scopeId: String) {
        // Removing the scope first means later submit calls for this id find nothing, and
        // createScope may build a fresh scope under it.
        val taskScope = scopes.remove(scopeId)
        if (taskScope == null) {
            PicchiLogger.verbose("Scheduler", "Scope $scopeId not exists")
            return
        }
        PicchiLogger.info("Scheduler", "Destroy scope with id: $scopeId")
        taskScope.stop()
    }

    /**
     * 向指定 scope 提交一次性任务，执行完成后直接丢弃
     */
    fun submit(scopeId: String, task: SuspendTask) {
        val scope = scopes[scopeId]
        if (scope == null) {
            PicchiLogger.verbose("Scheduler", "Scope $scopeId not exists")
            return
        }
        // On an unlimited channel trySend fails only once the channel is closed. Its result is
        // ignored, and the task runs later on the scope's consumer, not on the caller.
        scope.taskChannel.trySend(task)
    }

    /**
     * 从全局作用域中取消指定的重复任务；
     * 全局作用域未启动或任务不存在时抛出 IllegalArgumentException。
     */
    fun cancelRepeatingTask(taskId: String) {
        // Only the global scope from start2 is searched; scopes made by createScope are not.
        val scope = scope
        requireNotNull(scope) { "Repeating tasks scope not initialized. Call start() first." }
        val scopeId = scope.scopeId
        // An unknown id makes remove return null, which leads to the exception below.
        val task = scope.repeatingTasks.remove(taskId)
        if (task != null) {
            PicchiLogger.info(
                "ScheduleScope",
                "Cancelled repeating task: $taskId in scope: $scopeId"
            )
        } else {
            throw IllegalArgumentException("No repeating task found for id: $taskId in scope: $scopeId")
        }
    }
}
