package com.renvozo.picchi.basic

/**
 * 图片输出格式
 * 决定图片保存时使用的编码格式和质量
 */
sealed class OutputFormat {

    /** PNG 格式：无损压缩，支持透明背景 */
    object Png : OutputFormat()

    /**
     * JPEG 格式：有损压缩，较小的文件体积
     *
     * @param quality 压缩质量，范围 0.0-1.0
     */
    data class JPEG(val quality: Float) : OutputFormat()

    /**
     * 获取格式对应的文件扩展名
     */
    fun getExtension(): String {
        /**
         * The extension includes the leading dot and is appended directly to bare file names.
         */
        return when (this) {
            is Png -> ".png"
            is JPEG -> ".jpg"
        }
    }
}
