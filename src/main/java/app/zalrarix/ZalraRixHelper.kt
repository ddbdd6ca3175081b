package app.zalrarix

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.media.ExifInterface

import com.renvozo.library.appcia.crash.CrashEventLogger
import com.renvozo.picchi.foundation.util.SafeLogger

object ZalraRixHelper {
    /**
     * Compute pHash for an image file.
     *
     * @param imagePath path to the image
     * @return 64-bit pHash value (Long), or null if the image cannot be decoded or an error occurs.
     */
    fun computePHash(imagePath: String): Long? {
        var original: Bitmap? = null
        var resized: Bitmap? = null
        try {
            // 1. 读取图片并校正方向
            original = loadOrientedBitmap(imagePath) ?: return null

            // 2. 缩放到 32x32
            resized = Bitmap.createScaledBitmap(original!!, 32, 32, true)

            // 3. 转灰度矩阵
            val pixels = toGrayMatrix(resized!!)

            // 4. DCT 变换
            val dctMat = dct(pixels)

            // 5. 取左上角 8×8 区域（跳过直流 DC 项）
            var sum = 0.0
            // The top-left 8×8 block minus the DC term at [0][0] leaves 63 coefficients, which is
            // why the mean divides by 63.
            for (u in 0..7) {
                for (v in 0..7) {
                    if (u == 0 && v == 0) continue
                    sum += dctMat[u][v]
                }
            }

            // 6. 计算均值
            val mean = sum / 63.0

            // 7. 生成 64-bit 哈希
            var hash: Long = 0
            // bitIndex runs from 0 to 62, so bit 63 is never set and the hash is never negative.
            var bitIndex = 0
            for (u in 0..7) {
                for (v in 0..7) {
                    if (u == 0 && v == 0) continue
                    if (dctMat[u][v] >= mean) {
                        // A bit is set when its coefficient is at or above the mean. For example,
                        // if coefficient [0][1] clears the mean, bit 0 is set.
                        hash = hash or (1L shl bitIndex)
                    }
                    bitIndex++
                }
            }
            return hash
        } catch (e: Exception) {
            // Any decoding or transform failure is reported as null instead of propagating.
            return null
        } finally {
            // 8. 清理资源
            if (original != null) original.recycle()
            if (resized != null) resized.recycle()
        }
    }


    /**
     * Compute perceptual Hash (pHash) distance between two images.
     *
     * Steps:
     * 1. Load image, correct orientation
     * 2. Scale to 32×32, convert to grayscale
     * 3. Apply DCT transform
     * 4. Extract top-left 8×8 DCT coefficients (skip DC term)
     * 5. Compute average value
     * 6. Generate 64-bit hash
     * 7. Compare with another image's hash
     *
     * @return Hamming distance (smaller = more similar)
     */
    fun pHashDistance(imagePathA: String, imagePathB: String): Float {
        try {
            val hashA = computePHash(imagePathA)
            val hashB = computePHash(imagePathB)

            if (hashA == null || hashB == null) {
                // Float.MAX_VALUE marks "not comparable". Otherwise distances fall between 0 and
                // 63.
                return Float.MAX_VALUE
            }

            // pHash 距离 = 汉明距离
            val xor = hashA xor hashB
            // The Hamming distance is the count of differing bits. For example, hashes 0b1011 and
            // 0b0001 differ in 2 bits, giving a distance of 2.0.
            val distance = java.lang.Long.bitCount(xor).toFloat()
            SafeLogger.debug("ZalraRixHelper", "pHash Distance: " + distance)
            return distance
        } catch (e: Exception) {
            CrashEventLogger.logWithThrowable(
                "Compute error: ",
                e.message,
                SafeLogger,
                "ZalraRixHelper",
                null
            )
            return Float.MAX_VALUE
        }
    }

    /** Convert bitmap to grayscale double matrix.  */
    fun toGrayMatrix(bmp: Bitmap): Array<DoubleArray> {
        val w = bmp.getWidth()
        val h = bmp.getHeight()
        val result = Array(h) { DoubleArray(w) }
        for (y in 0..<h) {
            for (x in 0..<w) {
                val c = bmp.getPixel(x, y)
                val r = Color.red(c)
                val g = Color.green(c)
                val b = Color.blue(c)
                // Uses luma weights 0.299, 0.587 and 0.114. Alpha is ignored.
                result[y][x] = 0.299 * r + 0.587 * g + 0.114 * b
            }
        }
        return result
    }

    /**
     * Loads a bitmap downsampled to about 512 px and rotated according to its EXIF orientation.
     */
    fun loadOrientedBitmap(imagePath: String?): Bitmap? {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, bounds)
        val requiredSize = 512
        // Integer division is used here. For a 4000×3000 image the ratios are 7 and 5, so the
        // sample size is 7, which BitmapFactory rounds down to the power of two 4.
        val ratioW = bounds.outWidth / requiredSize
        val ratioH = bounds.outHeight / requiredSize
        var ratio = Math.max(ratioW, ratioH)
        // Images smaller than 512 px give a ratio of 0, which is clamped to 1 so they decode at
        // full size.
        ratio = Math.max(ratio, 1)
        bounds.inJustDecodeBounds = false
        bounds.inSampleSize = ratio
        bounds.inPreferredConfig = Bitmap.Config.ARGB_8888
        val bitmap = BitmapFactory.decodeFile(imagePath, bounds) ?: return null

        val exif = ExifInterface(imagePath!!)
        val orientation =
            exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            else -> return bitmap
        }
        val rotatedBitmap = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.getWidth(),
            bitmap.getHeight(),
            matrix,
            true
        )
        // The unrotated source is recycled only after the rotated copy has been created from it.
        bitmap.recycle()
        return rotatedBitmap
    }

    /**
     * Discrete Cosine Transform (DCT II).
     */
    fun dct(input: Array<DoubleArray>): Array<DoubleArray> {
        // The input is treated as square: n comes from the row count alone. It costs n⁴ cosine
        // pairs, about a million for 32×32.
        val n = input.size
        val result = Array(n) { DoubleArray(n) }
        val alpha = DoubleArray(n)
        for (i in 0..<n) {
            alpha[i] = if (i == 0) 1.0 / Math.sqrt(2.0) else 1.0
        }

        for (u in 0..<n) {
            for (v in 0..<n) {
                var sum = 0.0
                for (i in 0..<n) {
                    for (j in 0..<n) {
                        sum += input[i][j] *
                                Math.cos(((2 * i + 1) * u * Math.PI) / (2.0 * n)) *
                                Math.cos(((2 * j + 1) * v * Math.PI) / (2.0 * n))
                    }
                }
                result[u][v] = (alpha[u] * alpha[v] * sum) / 4.0
            }
        }
        return result
    }
}
