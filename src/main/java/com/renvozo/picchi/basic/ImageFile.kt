/*
 * Reads an image file's size, EXIF orientation and decoded bitmap, and rewrites it scaled and
 * re-encoded. The three cache fields are shared: getBitmapSize and loadBitmap both use the cached
 * orientation, loadBitmap overwrites cachedSize with the rotated bitmap's dimensions, and
 * writeToFile starts from loadBitmap so the cached bitmap is reused. Nothing clears the caches, so
 * changes to the file after the first successful read are not seen by the same instance.
 */
package com.renvozo.picchi.basic

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import ui.geometry.IntSize
import java.io.File
import java.io.FileOutputStream

/**
 * 图片文件工具类
 * 提供图片尺寸读取和文件大小读取功能
 * 使用延迟加载策略优化性能和内存
 *
 * @param filePath 图片文件路径
 */
class ImageFile(private val filePath: String) {

    /** 缓存的图片原始尺寸 */
    private var cachedSize: IntSize? = null

    /** 缓存的图片 Exif 方向 */
    private var cachedOrientation: Int? = null

    /** 缓存的 Bitmap */
    private var cachedBitmap: Bitmap? = null

    /**
     * 获取图片尺寸（不加载完整图片，更高效）
     * 按图片 EXIF Orientation 将读取到的矩阵尺寸转换为显示方向结果。
     * 使用 BitmapFactory.Options.inJustDecodeBounds 只读取图片头信息
     *
     * @return 图片尺寸，失败返回 IntSize.Zero
     */
    fun getBitmapSize(): IntSize {
        // Only a successful result is cached; the Zero returns below skip the cache, so a later
        // call reads the file again.
        cachedSize?.let { return it }
        return try {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without
            // allocating pixels, and its return value is not needed.
            BitmapFactory.decodeFile(filePath, options)

            val outWidth = options.outWidth
            val outHeight = options.outHeight
            // Non-positive bounds mean the header could not be decoded.
            if (outWidth <= 0 || outHeight <= 0) {
                return IntSize.Zero
            }
            val orientation = getExifOrientation()
            // EXIF 方向 5~8 含 90°/270° 旋转，显示时宽高互换
            val size = if (orientation == 5 || orientation == 6 || orientation == 7 || orientation == 8) {
                // Example: a 4000x3000 image stored with orientation 6 reports 3000x4000.
                IntSize(outHeight, outWidth)
            } else {
                IntSize(outWidth, outHeight)
            }

            cachedSize = size
            size
        } catch (e: Exception) {
            PicchiLogger.warn("ImageFile", "getBitmapSize failed, path=$filePath, error=${e.stackTraceToString()}")
            IntSize.Zero
        }
    }

    /**
     * 获取图片 Exif 方向。
     */
    private fun getExifOrientation(): Int {
        // The fallback value 1 is cached as well, so a failed EXIF read is never retried.
        cachedOrientation?.let { return it }
        val orientation = try {
            val exifReader = ExifInterface(filePath)
            // 读取 "Orientation" 标签，缺省为 1（正常方向）
            exifReader.getAttributeInt("Orientation", 1)
        } catch (e: Exception) {
            // Any failure to open or parse the file is treated as normal orientation, so no
            // rotation or swap is applied.
            1
        }
        cachedOrientation = orientation
        return orientation
    }

    /**
     * 获取文件大小（字节）
     *
     * @return 文件大小，失败返回 0
     */
    fun getFileSize(): Long {
        return try {
            File(filePath).length()
        } catch (e: Exception) {
            PicchiLogger.warn("ImageFile", "getFileSize failed, path=$filePath, error=${e.stackTraceToString()}")
            0L
        }
    }

    /**
     * 加载 Bitmap，失败返回 null。
     * 返回的是按 EXIF Orientation 处理过显示方向的结果。
     */
    fun loadBitmap(): Bitmap? {
        // Every later call returns this same instance, so a caller that recycles it leaves a
        // recycled bitmap in the cache.
        cachedBitmap?.let { return it }
        return try {
            val nativeBitmap = BitmapFactory.decodeFile(filePath) ?: run {
                val file = File(filePath)
                PicchiLogger.warn(
                    "ImageFile",
                    "decodeFile failed, path=$filePath, " +
                        "exists=${file.exists()}, canRead=${file.canRead()}, length=${file.length()}"
                )
                // Returns from loadBitmap itself with the cache left empty, after logging whether
                // the file exists, is readable and its length.
                return null
            }
            val orientation = getExifOrientation()
            // 方向为 1（正常）时无需旋转
            val bitmap = if (orientation != 1) {
                ExifBitmapRotator.rotateByExifOrientation(nativeBitmap, orientation)
            } else {
                nativeBitmap
            }
            // The unrotated source is recycled only when the rotator produced a different bitmap,
            // since otherwise it is the bitmap being cached.
            if (bitmap != nativeBitmap) {
                nativeBitmap.recycle()
            }
            cachedBitmap = bitmap
            // This replaces any bounds-based size, so getBitmapSize afterwards reports the decoded
            // bitmap's size.
            cachedSize = IntSize(bitmap.width, bitmap.height)
            bitmap
        } catch (e: Exception) {
            PicchiLogger.warn("ImageFile", "loadBitmap failed, path=$filePath, error=${e.stackTraceToString()}")
            null
        }
    }

    /**
     * 写出到目标路径：按 EXIF Orientation 处理后，再按 [maxSize] 溢出等比缩放，并按 [format] 指定格式保存。
     * 内部会加载并 rotate 原图；若超出 maxSize 则缩放，HDR 则转 SDR；最后按 format 编码写入。
     * 原图复用时用 [loadBitmap]；写出一次则用本方法。
     *
     * @param targetPath 目标文件绝对路径
     * @param maxSize 最大尺寸（宽、高超出则等比缩放）
     * @param format 输出格式（PNG/JPEG）
     * @return Pair(是否成功, 写出尺寸)。写出尺寸为缩放、转换后实际写入的宽高
     */
    fun writeToFile(
        targetPath: String,
        maxSize: IntSize,
        format: OutputFormat
    ): Pair<Boolean, IntSize> {
        return try {
            // The bitmap from loadBitmap stays cached, which is why it is never recycled below.
            val displayBitmap = loadBitmap()
                ?: return Pair(false, IntSize.Zero)

            var bitmap = displayBitmap
            // 溢出等比缩放
            if (bitmap.width > maxSize.width || bitmap.height > maxSize.height) {
                val scaleX = maxSize.width.toFloat() / bitmap.width
                val scaleY = maxSize.height.toFloat() / bitmap.height
                // The smaller factor keeps both sides within bounds; example: 8000x6000 into
                // 4096x4096 gives scaleX 0.512 and scaleY about 0.683, so scale 0.512 yields
                // 4096x3072.
                val scale = minOf(scaleX, scaleY)
                val matrix = Matrix().apply {
                    postScale(scale, scale)
                }
                bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
            }
            // The identity check further down recycles the normalized bitmap only when
            // normalizeBitmap returned a new one.
            val (normalizedBitmap, isHdr) = BitmapConverter.normalizeBitmap(bitmap)
            if (isHdr) {
                PicchiLogger.info(
                    "ImageFile",
                    "Detected HDR/UltraHDR image file, convert to SDR bitmap before writing."
                )
            }
            // The mkdirs result is ignored; if the directory cannot be created, FileOutputStream
            // throws and the catch below returns failure.
            File(targetPath).parentFile?.mkdirs()
            val compressFormat = when (format) {
                is OutputFormat.Png -> Bitmap.CompressFormat.PNG
                is OutputFormat.JPEG -> Bitmap.CompressFormat.JPEG
            }
            val quality = when (format) {
                is OutputFormat.Png -> 100
                is OutputFormat.JPEG -> (format.quality * 100).toInt()
            }
            val written = FileOutputStream(targetPath).use { out ->
                normalizedBitmap.compress(compressFormat, quality, out)
            }
            // The size is read before the bitmaps are recycled.
            val resultSize = IntSize(normalizedBitmap.width, normalizedBitmap.height)
            if (normalizedBitmap != bitmap) {
                normalizedBitmap.recycle()
            }
            // 回收中间生成的 Bitmap，缓存的原图保留
            if (bitmap != displayBitmap) {
                bitmap.recycle()
            }
            // A false result from compress is reported as failure with a zero size.
            if (written) Pair(true, resultSize) else Pair(false, IntSize.Zero)
        } catch (e: Exception) {
            PicchiLogger.warn(
                "ImageFile",
                "writeToFile with resize failed, source=$filePath, target=$targetPath, " +
                    "error=${e.stackTraceToString()}"
            )
            Pair(false, IntSize.Zero)
        }
    }
}
