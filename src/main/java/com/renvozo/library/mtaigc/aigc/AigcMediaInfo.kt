package com.renvozo.library.mtaigc.aigc

/**
 * AIGC处理的媒体信息
 */
data class AigcMediaInfo(
    /**
     * 宽
     */
    val width: Int,
    /**
     * 高
     */
    val height: Int,
    /**
     * 时长
     */
    val duration: Float,
    /**
     * 文件大小
     */
    val fileSize: Long,
    /**
     * 帧率
     */
    val avgFrameRate: Int = 0,
)
