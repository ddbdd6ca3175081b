package com.renvozo.picchi.business.home.viewmodel

/**
 * 通知横幅数据
 */
data class NotifyData(
    val notifyType: TaskState = TaskState.Hidden,
    val covers: List<String> = emptyList(),
    val projectId: String = ""
)
