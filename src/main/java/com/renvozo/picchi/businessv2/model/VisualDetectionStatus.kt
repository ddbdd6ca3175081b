package com.renvozo.picchi.businessv2.model

/**
 * 视觉检测状态
 */
enum class VisualDetectionStatus {
    WAITING_ASSET,  // 未上传/未选择素材，IDLE
    DETECTING,      // 检测中,RUNNING
    COMPLETED,      // 检测完成
    FAILED,         // 检测失败
    /**
     * CANCELLED is kept apart from FAILED, as in MessageStatus.
     */
    CANCELLED       // 检测取消
}
