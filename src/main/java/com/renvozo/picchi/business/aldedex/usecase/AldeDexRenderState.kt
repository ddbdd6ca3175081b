package com.renvozo.picchi.business.aldedex.usecase

/**
 * 原生编辑渲染状态。
 */
data class AldeDexRenderState(
    // 是否可以撤销
    val canUndo: Boolean = false,
    // 是否可以重做
    val canRedo: Boolean = false,
    // 当前步骤是否有效果
    val hasEffect: Boolean = false,
    // 当前效果是否是快速高级
    val hasQuickPro: Boolean = false,
    // 当前步骤是否为 AI 消除专业版
    val hasAiEraserPro: Boolean = false
)
