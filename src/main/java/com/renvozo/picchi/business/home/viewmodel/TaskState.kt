/*
 * A closed set of task display states, where only Processing carries data, its count.
 */
package com.renvozo.picchi.business.home.viewmodel

sealed class TaskState {
    object Hidden : TaskState()

    data class Processing(
        val count: Int
    ) : TaskState()

    object Succeeded : TaskState()

    object Failed : TaskState()

    object Expiring : TaskState()

    /**
     * The when covers every sealed case, and Processing's count is not part of its label.
     */
    fun label(): String = when (this) {
        is Hidden -> "不展示"
        is Succeeded -> "任务成功"
        is Failed -> "任务失败"
        is Processing -> "任务进行中"
        is Expiring -> "项目即将过期"
    }
}
