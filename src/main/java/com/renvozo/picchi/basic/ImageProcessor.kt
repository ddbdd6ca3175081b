/*
 * Picks an output format and quality from an image's byte size and dimensions, then hands the
 * actual write to FileHelper and logs the size before and after. It has three entry points: an
 * ImageFile into the project directory, a file path into the lora directory, and an ImageSource
 * asset into the project directory. Quality drops from 1.0 to 0.95 when the source is over
 * 20971520 bytes or either side exceeds the size bound. The bound is 4096 for project writes and
 * the caller's maxSize for lora writes. Each method returns null when FileHelper returns null.
 */
package com.renvozo.picchi.basic

import appcontext.AppContextHolder
import com.renvozo.konnect.core.io.FileHelper
import ui.geometry.IntSize

/**
 * All file writing goes through filesystem; this class only chooses names, bounds and formats.
 */
class ImageProcessor(private val filesystem: FileHelper) {

    /**
     * 压缩初始图片（从文件形式）并写入到项目目录
     * 考虑原始图片字节大小和尺寸限制
     *
     * @param projectId 项目 ID（写入 Projects/{projectId}）
     * @param conversationId 会话 ID；为空时直接写入项目目录
     * @param fileNameWithoutExtension 文件名（不含扩展名），如 xxx_initial_image_desc
     * @param sourceFile 原图文件
     * @return 压缩后的文件名（格式：fileName.ext）及写入结果，如果失败返回null
     */
    suspend fun compressImageFileToProjectDir(
        projectId: String,
        conversationId: String?,
        fileNameWithoutExtension: String,
        sourceFile: ImageFile
    ): Triple<String, Boolean, IntSize>? {
        val originalImageFile = sourceFile
        // getFileSize returns 0 and getBitmapSize returns Zero on failure, so an unreadable source
        // falls into the 1.0 quality path and is left to the write to fail.
        val fileSize = originalImageFile.getFileSize()
        val originalWidth = originalImageFile.getBitmapSize().width
        // After a successful first call, this second getBitmapSize call is served from the
        // ImageFile's cache.
        val originalHeight = originalImageFile.getBitmapSize().height

        // 文件超过 20MB 或边长超过 4096 时使用较低的压缩质量
        val needCompress = fileSize > 20971520L ||
                originalWidth > 4096 ||
                originalHeight > 4096
        // Example: a 3000x5000 source of 8 MB has height over 4096, so quality is 0.95; a
        // 3000x4000 source of 8 MB keeps 1.0.
        val quality = if (needCompress) {
            0.95f
        } else {
            1.0f
        }
        val format = OutputFormat.JPEG(quality = quality)
        // Always a ".jpg" name whatever the source format; for example "abc" becomes "abc.jpg".
        val outputFileName = "$fileNameWithoutExtension${format.getExtension()}"

        val maxSize = IntSize(
            width = 4096,
            height = 4096
        )

        // A failed write returns null, so a returned Triple always carries true.
        val result = filesystem.writeImageFileToProjectDir(
            imageFile = originalImageFile,
            projectId = projectId,
            conversationId = conversationId,
            fileName = outputFileName,
            maxSize = maxSize,
            format = format
        ) ?: return null

        // This is the size FileHelper reports as written, which can be smaller than the original
        // after bounding.
        val actualSize = result.second
        PicchiLogger.info(
            "ImageProcessor",
            "Compress initial image from file: ${originalWidth}x${originalHeight} → ${actualSize.width}x${actualSize.height}"
        )

        // The file name is the one built here, not one taken from the write result.
        return Triple(outputFileName, true, result.second)
    }

    /**
     * 复制原始图片到 lora 目录，并在超出尺寸限制时等比缩放。
     *
     * @param relativePath 相对于 lora 目录的路径
     * @param originalPath 原始图片完整路径
     * @param maxSize 最大尺寸（像素），宽、高不能超过此值，等比缩放
     * @param taskId 当前任务 ID
     * @return 相对路径，如果失败返回null
     */
    suspend fun compressImageToLoraDir(
        relativePath: String,
        originalPath: String,
        maxSize: Int,
        taskId: String
    ): String? {
        // A fresh ImageFile is used, so no cached size or bitmap is shared with other callers.
        val originalImageFile = ImageFile(originalPath)
        val originalWidth = originalImageFile.getBitmapSize().width
        val originalHeight = originalImageFile.getBitmapSize().height
        val fileSize = originalImageFile.getFileSize()

        // 文件超过 20MB 或边长超过 maxSize 时使用较低的压缩质量
        val needCompress = fileSize > 20971520L ||
                originalWidth > maxSize ||
                originalHeight > maxSize
        val quality = if (needCompress) {
            0.95f
        } else {
            1.0f
        }

        // Only a lowercase ".png" suffix selects PNG, where the computed quality is unused; any
        // other path, including one ending in ".PNG", is written as JPEG.
        val format = when {
            relativePath.endsWith(".png") -> OutputFormat.Png
            else -> OutputFormat.JPEG(quality = quality)
        }

        // The bound is square, with the same limit on both sides.
        val maxSizeValue = IntSize(maxSize, maxSize)

        val result = filesystem.writeImageFileToLoraDir(
            relativePath,
            originalImageFile,
            maxSizeValue,
            format,
            taskId
        )
            ?: return null
        val actualSize = result.second
        PicchiLogger.info(
            "ImageProcessor",
            "Copy and resize image to lora dir: ${originalWidth}x${originalHeight} → ${actualSize.width}x${actualSize.height}, taskId=$taskId"
        )
        // Returns the path from the write result rather than relativePath itself.
        return result.first
    }

    /**
     * 压缩初始图片（从 AssetImage）并写入到项目目录
     * 考虑原始图片字节大小和尺寸限制
     *
     * @param assetImage 素材图片
     * @param projectId 项目 ID（写入 Projects/{projectId}）
     * @param conversationId 会话 ID；为空时直接写入项目目录
     * @param fileName 文件名（不含扩展名），如 xxx_initial_image_desc
     * @return 压缩后的文件名（格式：fileName.ext）及写入结果，如果失败返回null
     */
    suspend fun compressInitialImageAssetToProjectDir(
        assetImage: ImageSource,
        projectId: String,
        conversationId: String?,
        fileName: String
    ): Triple<String, Boolean, IntSize>? {
        // The byte size comes from the asset file descriptor; a null descriptor or any exception
        // gives 0, so only the dimensions can then lower the quality.
        val fileSize = try {
            AppContextHolder.context.contentResolver.openAssetFileDescriptor(assetImage.uri, "r")?.use { afd ->
                afd.length
            } ?: 0L
        } catch (e: Exception) {
            0L
        }
        val originalWidth = assetImage.getSize().width
        val originalHeight = assetImage.getSize().height

        // 文件超过 20MB 或边长超过 4096 时使用较低的压缩质量
        val needCompress = fileSize > 20971520L ||
                originalWidth > 4096 ||
                originalHeight > 4096
        val quality = if (needCompress) {
            0.95f
        } else {
            1.0f
        }
        // 统一使用 JPEG（压缩）
        val format = OutputFormat.JPEG(quality = quality)
        // As in the file-based method, the name always ends in ".jpg".
        val outputFileName = "$fileName${format.getExtension()}"

        val maxSize = IntSize(
            width = 4096,
            height = 4096
        )

        // The arguments are positional, so their order must match writeImageAssetToProjectDir's
        // parameters.
        val result = filesystem.writeImageAssetToProjectDir(
            assetImage, projectId, conversationId, outputFileName, maxSize, format
        )
            ?: return null
        val actualSize = result.second

        PicchiLogger.info(
            "ImageProcessor",
            "Compress initial image: ${originalWidth}x${originalHeight} → ${actualSize.width}x${actualSize.height}"
        )

        // The returned size is the one FileHelper reported, so callers see the bounded dimensions.
        return Triple(outputFileName, true, result.second)
    }
}
