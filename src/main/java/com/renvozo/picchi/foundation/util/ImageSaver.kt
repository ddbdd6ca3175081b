/*
 * Copies image files into the shared gallery under DCIM/Picchi, optionally stamping a watermark
 * first. saveImagesToAlbum runs the batch on the IO dispatcher and chooses, per file, either the
 * direct save or the watermark path. The watermark path decodes the image, draws the logo with
 * addWatermark, writes a JPEG to the cache directory and hands that temp file to the same direct
 * save. The direct save inserts a MediaStore row and streams the bytes into it; on Android 10 and
 * later it keeps the row marked pending until the copy completes.
 */
package com.renvozo.picchi.foundation.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import appcontext.AppContextHolder
import com.renvozo.picchi.basic.AigcMetadataFactory
import com.renvozo.picchi.foundation.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import kotlin.math.min

object ImageSaver {

    /** The saver itself, for callers that reach it through an instance. */
    val instance: ImageSaver
        get() = this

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
        // An empty list counts as failure, unlike a list whose files are all missing, which skips
        // every entry and returns true.
        if (imagePaths.isEmpty()) {
            SafeLogger.instance.warn("ImageSaver", "saveImagesToAlbum: 图片路径列表为空")
            return@withContext false
        }

        val context = AppContextHolder.context
        try {
            // The labelled return@withContext stops the whole batch on the first failed save;
            // images already written stay in the gallery.
            imagePaths.forEach { imagePath ->
                // 校验文件存在
                if (!File(imagePath).exists()) {
                    SafeLogger.instance.warn(
                        "ImageSaver",
                        "saveImagesToAlbum: 文件不存在: $imagePath"
                    )
                    // A missing file is skipped without failing the batch and without invoking
                    // onImageSaved.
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
                    return@withContext false
                }
            }
            // The logged count is the list size, which includes any skipped missing files.
            SafeLogger.instance.debug(
                "ImageSaver",
                "saveImagesToAlbum: 保存成功，共 ${imagePaths.size} 张图片"
            )
            true
        } catch (e: Exception) {
            // Exceptions from either save path or from onImageSaved end the batch here with false.
            SafeLogger.instance.error(
                "ImageSaver",
                "saveImagesToAlbum: 保存异常: ${e.message}",
                e
            )
            false
        }
    }

    private suspend fun saveImageToAlbum(context: Context, imagePath: String): Boolean {
        return try {
            val file = File(imagePath)
            if (!file.exists()) {
                SafeLogger.warn("ImageSaver", "saveImageToAlbum: 文件不存在: $imagePath")
                return false
            }

            // Android 10以下：检查是否已存在
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val destFile = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "Picchi/${file.name}"
                )
                // A hit returns true without running the metadata step or touching MediaStore; on
                // Android 10 and later no such check runs.
                if (destFile.exists()) {
                    SafeLogger.debug("ImageSaver", "saveImageToAlbum: 已存在相册，视为成功: $imagePath")
                    return true
                }
            }

            // This runs on the source path before the copy below, so the gallery copy is made from
            // the file as this call leaves it.
            AigcMetadataFactory.writeImageMetadata(imagePath)

            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                put(MediaStore.Images.Media.MIME_TYPE, getMimeType(file.extension))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Picchi")
                    // IS_PENDING 1 keeps the new entry hidden from other apps until it is reset to
                    // 0 after the bytes are copied.
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                } else {
                    val picturesDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Picchi")
                    picturesDir.mkdirs()
                    // Before Android 10 the row points at an absolute file path through DATA, so
                    // the directory is created first.
                    put(MediaStore.Images.Media.DATA, File(picturesDir, file.name).absolutePath)
                }
            }

            val resolver = context.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

            if (uri == null) {
                SafeLogger.error("ImageSaver", "saveImageToAlbum: 无法创建 URI")
                return false
            }

            try {
                resolver.openOutputStream(uri)?.use { outputStream ->
                    FileInputStream(file).use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                } ?: run {
                    // A null stream would leave an empty row, so the row is deleted before
                    // reporting failure.
                    SafeLogger.error("ImageSaver", "saveImageToAlbum: 无法打开输出流")
                    resolver.delete(uri, null, null)
                    return false
                }
            } catch (e: Exception) {
                // The half-written row is removed, and the exception is rethrown to the outer
                // catch, which turns it into false.
                resolver.delete(uri, null, null)
                throw e
            }

            // Clearing the pending flag publishes the entry; only that flag is sent in this
            // update.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
            }

            SafeLogger.debug("ImageSaver", "saveImageToAlbum: 保存成功: $imagePath")
            true
        } catch (e: Exception) {
            SafeLogger.error("ImageSaver", "saveImageToAlbum: 保存异常: ${e.message}", e)
            false
        }
    }

    private fun getMimeType(extension: String): String {
        // Matching is case-insensitive, so "PNG" gives image/png, while jpg, jpeg, an empty
        // extension and any other value all fall back to image/jpeg.
        return when (extension.lowercase()) {
            "png" -> "image/png"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            else -> "image/jpeg"
        }
    }

    private suspend fun saveImageToAlbumWithWatermark(context: Context, imagePath: String): Boolean {
        return try {
            val bitmap = BitmapFactory.decodeFile(imagePath)
            if (bitmap == null) {
                SafeLogger.error("ImageSaver", "saveImageToAlbumWithWatermark: 无法加载图片: $imagePath")
                return false
            }

            val watermarkedBitmap = addWatermark(context, bitmap) ?: return false
            // The decoded original can be recycled here because addWatermark draws it into a new
            // bitmap instead of returning it.
            bitmap.recycle()

            // 写入临时文件，委托 saveImageToAlbum 处理去重与相册写入
            val tempFile = File(context.cacheDir, "watermarked_${System.currentTimeMillis()}.jpg")
            // The JPEG is written at quality 99. The gallery entry takes this timestamped temp
            // name, so the pre-Android 10 existence check compares against it rather than the
            // original file name.
            tempFile.outputStream().use { out ->
                watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 99, out)
            }
            watermarkedBitmap.recycle()

            val result = saveImageToAlbum(context, tempFile.absolutePath)
            // The temp file is deleted whether or not the save succeeded, since the gallery holds
            // its own copy.
            tempFile.delete()
            result
        } catch (e: Exception) {
            SafeLogger.error("ImageSaver", "saveImageToAlbumWithWatermark: 保存水印图片异常: ${e.message}", e)
            false
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with the logo drawn at the bottom left. The
     * input bitmap is neither modified nor recycled, and null is returned if the logo resource
     * cannot be loaded or decoded.
     */
    fun addWatermark(context: Context, bitmap: Bitmap): Bitmap? {
        val watermarkBitmap = try {
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_watermark)
        } catch (e: Exception) {
            SafeLogger.error("ImageSaver", "addWatermarkToBitmap: 加载水印图片失败: " + e.message)
            return null
        }

        if (watermarkBitmap == null) {
            SafeLogger.error("ImageSaver", "addWatermarkToBitmap: 水印图片解码失败")
            return null
        }

        val bitmapWidth = bitmap.width.toFloat()
        val bitmapHeight = bitmap.height.toFloat()

        // 水印尺寸按短边取 9%
        val shortSide = min(bitmapWidth, bitmapHeight)
        // Worked example for a 1080x1920 image: the short side of 1080 gives a logo height of
        // 97.2, and a logo twice as wide as it is tall would be 194.4 wide.
        val watermarkSize = shortSide * 0.09f
        val watermarkAspect = watermarkBitmap.width.toFloat() / watermarkBitmap.height.toFloat()
        val watermarkWidth = watermarkSize * watermarkAspect
        val watermarkHeight = watermarkSize

        // 左下角间距（按375设计稿设计）
        val scale = bitmapWidth / 375f
        val marginLeft = 8f * scale
        val watermarkX = marginLeft
        // Continuing the example: a scale of 2.88 gives a margin of 23.04, which is used for both
        // the left and the bottom, so y = 1920 - 97.2 - 23.04 = 1799.76.
        val watermarkY = bitmapHeight - watermarkHeight - marginLeft

        val resultBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)

        // 绘制原图
        canvas.drawBitmap(bitmap, 0f, 0f, null)

        // 绘制水印
        val dstRect = android.graphics.Rect(
            watermarkX.toInt(),
            watermarkY.toInt(),
            (watermarkX + watermarkWidth).toInt(),
            (watermarkY + watermarkHeight).toInt()
        )
        // The whole logo is scaled into dstRect, whose corners are truncated by toInt; in the
        // example that is (23, 1799, 217, 1896).
        canvas.drawBitmap(watermarkBitmap, android.graphics.Rect(0, 0, watermarkBitmap.width, watermarkBitmap.height), dstRect, null)

        // Only the logo bitmap is recycled here; the caller owns both the input bitmap and the
        // returned one.
        watermarkBitmap.recycle()
        return resultBitmap
    }
}
