package com.renvozo.picchi.businessv2.model

/**
 * 会话处理阶段
 */
enum class ConversationProcessingStage {
    /**
     * IDLE covers both before upload and after processing; no finished stage exists.
     */
    IDLE,
    UPLOADING,    // 正在 Upload
    RUNNING       // 正在 AI 处理中
}
