/*
 * Turns images into 1280-float MobileNet V2 feature vectors and compares them. The constructor
 * memory-maps a TensorFlow Lite model from the app assets into an Interpreter. loadScaledBitmap
 * decodes a file with its longest side capped at 1080 and applies EXIF rotation. extractFeatures
 * resizes and normalizes the bitmap and runs the model. getCachedFeatures chains the two and
 * remembers each result by path, and cosineSimilarity scores two vectors.
 */
package app.feature

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileInputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Collections
import kotlin.math.sqrt
import org.tensorflow.lite.DataType
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.support.common.internal.SupportPreconditions
import org.tensorflow.lite.support.common.ops.NormalizeOp
import org.tensorflow.lite.support.image.ImageProcessor
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.image.ops.ResizeOp

class ImageFeatureExtractor(context: Context) {
    /**
     * Keyed by image path and kept in insertion order; nothing in this class removes entries, so
     * it grows with every new path.
     */
    val embeddingCache = LinkedHashMap<String, FloatArray>()
    val model: Interpreter

    init {
        SupportPreconditions.checkNotNull(context, "Context should not be null.")
        // openFd needs the asset stored uncompressed in the APK, or it throws.
        val assetFileDescriptor =
            context.assets.openFd("mobilenet_v2_feature_vector.tflite")
        // Map the model file; the stream and the descriptor are closed once it is mapped
        val mappedByteBuffer: MappedByteBuffer = assetFileDescriptor.use { descriptor ->
            FileInputStream(descriptor.fileDescriptor).use { fileInputStream ->
                fileInputStream.channel.map(
                    FileChannel.MapMode.READ_ONLY,
                    descriptor.startOffset,
                    descriptor.declaredLength,
                )
            }
        }
        // The interpreter reads the model straight from the mapped buffer, and a NIO mapping stays
        // valid after its channel is closed.
        this.model = Interpreter(
            mappedByteBuffer
        )
    }

    public fun extractFeatures(bitmap: Bitmap): FloatArray {
        // The output has shape [1][1280]: one batch row holding the model's feature vector.
        val floatArray = Array<FloatArray>(1) {
            FloatArray(1280);
        };
        // Loading into a FLOAT32 TensorImage converts the bitmap's pixels to float RGB values.
        val tensorImage = TensorImage(DataType.FLOAT32).apply {
            load(bitmap)
        }
        // MobileNet V2 takes a 224x224 image with pixel values scaled to [0, 1].
        val imageProcessor = ImageProcessor.Builder()
            .add(ResizeOp(224, 224, ResizeOp.ResizeMethod.BILINEAR))
            .add(NormalizeOp(0f, 255f))
            .build()
        // Apply the operators in the order they were added; getBuffer throws
        // IllegalStateException("No image has been loaded yet.") when nothing was loaded.
        val processed = imageProcessor.process(tensorImage)
        // The model reads the processed image buffer and writes its output into floatArray in
        // place.
        model.run(
            processed.buffer,
            floatArray
        )
        return floatArray[0]
    }

    /**
     * A cache hit returns the stored array itself, so a caller that changes it also changes the
     * cache.
     */
    fun getCachedFeatures(imagePath: String): FloatArray? {
        embeddingCache.get(imagePath)?.let {
            return it
        }
        // Any failure yields null and caches nothing, so a bad path is decoded again on every
        // call.
        return try {
            val loadScaledBitmap: Bitmap = loadScaledBitmap(imagePath)
            val extractFeatures: FloatArray = extractFeatures(loadScaledBitmap)
            embeddingCache.put(imagePath, extractFeatures)
            extractFeatures
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /**
         * Returns dot(v1, v2) / (|v1| * |v2|). For example, [1,0] and [1,1] give dot 1, norms 1
         * and 2, so 1/sqrt(2) ≈ 0.707. Arrays of different lengths score 0.
         */
        fun cosineSimilarity(v1: FloatArray, v2: FloatArray): Float {
            if (v1.size != v2.size) return 0f

            var dotProduct = 0f
            var norm1 = 0f
            var norm2 = 0f

            for (i in v1.indices) {
                dotProduct += v1[i] * v2[i]
                norm1 += v1[i] * v1[i]
                norm2 += v2[i] * v2[i]
            }

            // The product of the square roots is taken in Double; an all-zero or empty vector
            // gives magnitude 0, which returns 0 rather than dividing.
            val magnitude = sqrt(norm1.toDouble()) * sqrt(norm2.toDouble())
            return if (magnitude > 0) {
                (dotProduct / magnitude).toFloat()
            } else {
                0f
            }
        }

        fun loadScaledBitmap(path: String): Bitmap {
            if (!File(path).exists()) {
                throw IllegalArgumentException("Image file not found: $path")
            }
            // Decodes only the bounds. If the file cannot be decoded, outWidth and outHeight are
            // -1, so the small-image branch runs and the full decode's null result throws.
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(path, options)
            val width = options.outWidth
            val height = options.outHeight
            val maxDimension = maxOf(width, height)
            val maxDim = 1080
            val bitmap =
                if (maxDimension <= maxDim) {
                    options.apply {
                        inJustDecodeBounds = false
                    }
                    val bitmap = BitmapFactory.decodeFile(path, options)
                    if (bitmap == null) {
                        throw IllegalArgumentException("Failed to decode image: $path")
                    }
                    bitmap;
                } else {
                    // For a 4000x3000 image, scale = 4000/1080 ≈ 3.70, so the target is 1080x810.
                    val scale = maxDimension.toDouble() / maxDim
                    val dstWidth = (width / scale)
                    val dstHeight = (height / scale)
                    val finalWidth = dstWidth.toInt();
                    val finalHeight = dstHeight.toInt();
                    // Largest power-of-two sample size that keeps both sides at or above the target
                    var inSampleSize = 1;
                    if (height > finalHeight || width > finalWidth) {
                        val halfHeight = height / 2;
                        val halfWidth = width / 2;
                        // For 4000x3000, the halves are 2000 and 1500. At inSampleSize 1 both
                        // halves reach the target, so it doubles to 2; 1500/2 = 750 < 810 stops
                        // the loop. The decode is then 2000x1500, which is scaled down next.
                        while (halfHeight / inSampleSize >= finalHeight && halfWidth / inSampleSize >= finalWidth) {
                            inSampleSize *= 2;
                        }
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = inSampleSize;
                    val bitmap0 = BitmapFactory.decodeFile(path, options);
                    if (bitmap0 == null) {
                        throw IllegalArgumentException("Failed to decode image: $path");
                    }
                    // A subsampled decode that already fits the target is used without a second
                    // scaling pass.
                    if (bitmap0.getWidth() <= finalWidth && bitmap0.getHeight() <= finalHeight) {
                        bitmap0;
                    } else {
                        val scaledBitmap: Bitmap =
                            Bitmap.createScaledBitmap(bitmap0, finalWidth, finalHeight, true)
                        // createScaledBitmap can return the same instance when no resize is
                        // needed, so only a distinct source is recycled.
                        if (scaledBitmap != bitmap0) {
                            bitmap0.recycle()
                        }
                        scaledBitmap;
                    }
                }
            return try {
                // The EXIF orientation defaults to 1 when the tag is absent. Only the rotate-180,
                // rotate-90 and rotate-270 values change the bitmap; mirrored orientations fall
                // through and are returned unrotated.
                val attributeInt: Int = ExifInterface(path).getAttributeInt("Orientation", 1)
                val matrix = Matrix()
                when (attributeInt) {
                    3 -> matrix.postRotate(180.0f)
                    6 -> matrix.postRotate(90.0f)
                    8 -> matrix.postRotate(270.0f)
                    else -> return bitmap
                }
                // The filtered copy swaps width and height for 90 and 270 degree turns.
                val rotatedBitmap = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.width,
                    bitmap.height, matrix, true
                )
                // The unrotated copy is freed once the rotated one exists.
                bitmap.recycle()
                rotatedBitmap
            } catch (e: Exception) {
                // If the EXIF data cannot be read, or the rotation fails, the scaled bitmap is
                // returned without rotation.
                bitmap
            }
        }
    }
}
