package com.renvozo.picchi.foundation.util

import com.renvozo.picchi.PicchiApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object ImageSaver {

    /**
     * 保存多张图片到相册
     *
     * @param imagePaths 图片路径列表
     * @param isWatermarkEnabled 是否启用水印
     * @param onImageSaved 每张图片保存成功后的回调
     * @return 是否全部保存成功
     */
    suspend fun saveImagesToAlbum(
        imagePaths: List<String>,
        isWatermarkEnabled: Boolean,
        onImageSaved: (suspend () -> Unit)? = null
    ): Boolean = withContext(Dispatchers.IO) {
        // An empty list counts as failure, not as all images saved.
        if (imagePaths.isEmpty()) {
            SafeLogger.instance.warn("ImageSaver", "saveImagesToAlbum: 图片路径列表为空")
            return@withContext false
        }

        val context = PicchiApplication.appContext
        try {
            imagePaths.forEach { imagePath ->
                // 校验文件存在
                if (!File(imagePath).exists()) {
                    SafeLogger.instance.warn(
                        "ImageSaver",
                        "saveImagesToAlbum: 文件不存在: $imagePath"
                    )
                    // A missing file is skipped. It neither calls onImageSaved nor makes the
                    // result false.
                    return@forEach
                }

                val success = if (isWatermarkEnabled) {
                    saveImageToAlbumWithWatermark(context, imagePath)
                } else {
                    saveImageToAlbum(context, imagePath)
                }

                if (success) {
                    // 每张图片保存成功后执行回调
                    onImageSaved?.invoke()
                } else {
                    // 任一张保存失败，中断流程
                    SafeLogger.instance.error(
                        "ImageSaver",
                        "saveImagesToAlbum: 保存失败: $imagePath"
                    )
                    // The first failed save stops the loop, and callbacks for earlier images have
                    // already run.
                    return@withContext false
                }
            }
            SafeLogger.instance.debug(
                "ImageSaver",
                "saveImagesToAlbum: 保存成功，共 ${imagePaths.size} 张图片"
            )
            true
        } catch (e: Exception) {
            SafeLogger.instance.error(
                "ImageSaver",
                "saveImagesToAlbum: 保存异常: ${e.message}",
                e
            )
            // An exception from a save or from onImageSaved ends the batch with false instead of
            // propagating.
            false
        }
    }
}
