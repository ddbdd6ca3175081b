/*
 * Computes a Long-valued perceptual hash of an image file and compares two images by how many hash
 * bits differ. decodeSampledBitmap loads a downsampled, EXIF-rotated bitmap; computeHash shrinks
 * it to 32x32, and toGrayMatrix turns it into luma values. dct2D then transforms those values, and
 * the low-frequency coefficients are thresholded into bits. Every bitmap created along the way is
 * recycled before computeHash returns, and any failure becomes a null hash, which hashDistance
 * reports as Float.MAX_VALUE.
 */
package app.imagematch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.media.ExifInterface

import com.renvozo.picchi.foundation.util.AppLogger

import java.io.IOException

import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sqrt

object PerceptualHash {
    /**
     * Hamming distance between the perceptual hashes of two images,
     * or [Float.MAX_VALUE] when either hash can't be computed.
     */
    fun hashDistance(imagePathA: String, imagePathB: String): Float {
        return try {
            val hashA = computeHash(imagePathA)
            val hashB = computeHash(imagePathB)

            if (hashA == null || hashB == null) return Float.MAX_VALUE
            // Only bits 0 to 62 can be set, so the distance lies between 0 and 63; for example
            // 0b1011 xor 0b0110 is 0b1101, a distance of 3.
            val hammingDistance = java.lang.Long.bitCount(hashA xor hashB).toFloat()
            AppLogger.debug("ZalraRixHelper", "pHash Distance: $hammingDistance")
            hammingDistance
        } catch (e: Exception) {
            AppLogger.error("ZalraRixHelper", "Compute error: ${e.message}")
            Float.MAX_VALUE
        }
    }

    /**
     * 63-bit hash from the top-left 8x8 DCT coefficients of a 32x32 grayscale copy,
     * skipping the DC term; a bit is set when its coefficient is at least the mean.
     */
    fun computeHash(path: String): Long? {
        var bitmap: Bitmap? = null
        var scaledBitmap: Bitmap? = null
        return try {
            // A null decode returns at once; the finally block still runs but has nothing assigned
            // to recycle yet.
            bitmap = decodeSampledBitmap(path) ?: return null
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, 32, 32, true)
            val pixels = toGrayMatrix(scaledBitmap)
            val dct = dct2D(pixels)

            var avg = 0.0
            for (i in 0..7) {
                for (j in 0..7) {
                    // The [0][0] term is the overall brightness level, so it is excluded, leaving
                    // 63 coefficients for the mean.
                    if (i == 0 && j == 0) continue
                    avg += dct[i][j]
                }
            }
            avg /= 63.0

            var hash = 0L
            var bitIndex = 0
            for (i in 0..7) {
                for (j in 0..7) {
                    if (i == 0 && j == 0) continue
                    if (dct[i][j] >= avg) {
                        // Bits are filled row by row: [0][1] is bit 0, [0][7] bit 6, [1][0] bit 7
                        // and [7][7] bit 62, so bit 63 always stays clear.
                        hash = hash or (1L shl bitIndex)
                    }
                    bitIndex++
                }
            }
            hash
        } catch (e: Exception) {
            // Any failure, including an IOException from reading EXIF data in decodeSampledBitmap,
            // yields null instead of propagating.
            null
        } finally {
            bitmap?.recycle()
            scaledBitmap?.recycle()
        }
    }

    @Throws(IOException::class)
    fun decodeSampledBitmap(path: String): Bitmap? {
        val options = BitmapFactory.Options().apply {
            // The first pass fills outWidth and outHeight without allocating pixel memory.
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(path, options)

        val maxDim = 512
        // For a 4000x3000 image this is max(7, max(5, 1)) = 7. If the bounds pass fails, the -1
        // dimensions integer-divide to 0, so the size falls back to 1.
        val inSampleSize = max(options.outWidth / maxDim, max(options.outHeight / maxDim, 1))

        options.apply {
            inJustDecodeBounds = false
            this.inSampleSize = inSampleSize
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        val rawBitmap = BitmapFactory.decodeFile(path, options) ?: return null
        // A file without an orientation tag reads as ORIENTATION_NORMAL and is returned unrotated.
        val exif = ExifInterface(path)
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        val matrix = Matrix()
        // Only the three pure rotations are applied; mirrored and any other orientation values
        // return the decoded bitmap unchanged.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            else -> return rawBitmap
        }
        val rotated = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.width, rawBitmap.height, matrix, true)
        // The rotated copy is a separate bitmap, so the source is recycled here and the caller
        // owns only the result.
        rawBitmap.recycle()
        return rotated
    }

    fun toGrayMatrix(bitmap: Bitmap): Array<DoubleArray> {
        val width = bitmap.width
        val height = bitmap.height
        val result = Array(height) { DoubleArray(width) }
        for (y in 0 until height) {
            for (x in 0 until width) {
                val pixel = bitmap.getPixel(x, y)
                val r = Color.red(pixel)
                val g = Color.green(pixel)
                val b = Color.blue(pixel)
                // Alpha is ignored; these BT.601 luma weights sum to 1, so a white pixel maps to
                // 255.0.
                result[y][x] = 0.299 * r + 0.587 * g + 0.114 * b
            }
        }
        return result
    }

    fun dct2D(pixels: Array<DoubleArray>): Array<DoubleArray> {
        // Only the row count is read, so the input must be square; the 32x32 matrix from
        // computeHash meets this.
        val size = pixels.size
        val result = Array(size) { DoubleArray(size) }
        val factor = DoubleArray(size) { if (it == 0) 1.0 / sqrt(2.0) else 1.0 }

        // A direct quadruple loop with no cosine table: at size 32, each of the 1,024 outputs sums
        // 1,024 terms, about a million in total.
        for (i in 0 until size) {
            for (j in 0 until size) {
                var sum = 0.0
                for (x in 0 until size) {
                    for (y in 0 until size) {
                        sum += pixels[x][y] *
                                cos((2 * x + 1) * i * Math.PI / (2 * size)) *
                                cos((2 * y + 1) * j * Math.PI / (2 * size))
                    }
                }
                // Dividing by 4 scales every output by the same positive constant, which leaves
                // computeHash's comparisons against the mean unchanged.
                result[i][j] = factor[i] * factor[j] * sum / 4
            }
        }
        return result
    }
}
