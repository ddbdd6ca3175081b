package com.renvozo.picchi.business.aldedex.model

/**
 * 可取消的 native-edit loading 任务类型。
 */
enum class AldeDexCancelableLoadingTaskType {
    /**
     * Each entry names one loading task that can be cancelled while it runs.
     */
    SlimBackgroundProtection,
    AiEliminate
}
