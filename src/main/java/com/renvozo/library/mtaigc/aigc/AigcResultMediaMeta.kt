package com.renvozo.library.mtaigc.aigc

/**
 * Aigc返回视频媒体元数据
 */
data class AigcResultMediaMeta (
    /**
     * 帧率
     */
    val avgFrameRate: Double?,
    /**
     * 时长
     */
    val duration: Double?,
    /**
     * 视频大小
     */
    val fileSize: Long?,
    /**
     * 宽度
     */
    val width: Int?,
    /**
     * 高度
     */
    val height: Int?
)
