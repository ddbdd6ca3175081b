/*
 * Wraps a native image SDK for face work. initialize sets the SDK's context, resource and temp
 * paths, debug flags and AIGC manager class. The detection and comparison methods first call
 * NativeSdkBootstrap.awaitReadyBlocking outside their try blocks, so anything it throws reaches
 * the caller. detectFaceLandmarks turns each detected face into FaceLandmarkData with pixel-space
 * face and head points plus a feature vector, which personSimilarity can later compare. Engine
 * exceptions are logged and become null or 0.0 instead of propagating.
 */
package com.renvozo.picchi.foundation.service.imagekit

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import android.util.Size
import app.zalrarix.FaceLandmarkData
import app.main.MainApplication
import com.renvozo.core.MTRtEffectConfigJNI
import com.renvozo.mtimagekit.MTIKAIGC
import com.renvozo.mtimagekit.MTIKGlobalInterface
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager
import com.renvozo.mtimagekit.ai.MTIKFaceResult
import com.renvozo.mtimagekit.config.MTIKCommonConfig
import com.renvozo.mtimagekit.libInit.JNIConfig
import com.renvozo.mtlab.arkernelinterface.core.ARKernelGlobalInterfaceJNI
import com.renvozo.picchi.foundation.initial.NativeSdkBootstrap
import com.renvozo.picchi.foundation.util.SafeLogger
import cpp.bmp.kit.BitmapKit
import kotlin.math.max

/**
 * 转换 PointF 列表为 Pair 列表。
 * @param pointFs PointF 列表
 * @return Pair<Double, Double> 列表，点数为奇数时返回空列表
 */
private fun convertPointFsToIntPairs(pointFs: List<PointF>): List<Pair<Double, Double>> {
    // An empty list counts as even and maps to an empty list; an odd count of, say, 5 points
    // yields no landmarks rather than 5 or 4 pairs.
    return if (pointFs.size % 2 == 0) {
        pointFs.map { Pair(it.x.toDouble(), it.y.toDouble()) }
    } else {
        emptyList()
    }
}

object FaceDetectionHelper {
    /**
     * The context argument goes to JNIConfig, the SDK interfaces and the JNI libraries, while
     * BitmapKit takes MainApplication.instance instead.
     */
    fun initialize(context: MainApplication) {
        val config = JNIConfig.instance()
        config.setContext(context)
        config.ndkInit("/.tmp")
        // Initialize BitmapKit if it has no application yet
        if (BitmapKit.app == null) {
            BitmapKit.app = MainApplication.instance
            BitmapKit.option_ExifCrash = false
            SafeLogger.instance.info("ImageKitManager", "BitmapKit initialized")
        }

        MTIKGlobalInterface.aiPackageCheckInit(context);
        MTIKGlobalInterface.glInit()
        MTIKGlobalInterface.setResPath("MTImageKit.bundle")

        MTIKCommonConfig.setRteBundlePath("MTEffectCore.bundle");
        MTIKGlobalInterface.setTempPath("/.tmp")
        MTIKGlobalInterface.setIsDebug(true)
        MTIKGlobalInterface.setAppMaxLength(4032)
        MTIKGlobalInterface.setDpPtRatio(3f)

        MTRtEffectConfigJNI.ndkInit(context)
        ARKernelGlobalInterfaceJNI.setContext(context)
        ARKernelGlobalInterfaceJNI.setInternalLogLevel(0)

        ARKernelGlobalInterfaceJNI.setDirectory("ARKernelBuiltin", 0)
        ARKernelGlobalInterfaceJNI.setDirectory("/.tmp", 3)
        ARKernelGlobalInterfaceJNI.setDirectory("fonts", 1)

        MTIKGlobalInterface.addHitAbcode(22984)
        // The SDK is handed the fully qualified class name of MTIKAIGCManager, and refreshIdentity
        // is then called on that class.
        MTIKAIGC.managerClassString = MTIKAIGCManager::class.java.name
        MTIKAIGCManager.refreshIdentity()
        SafeLogger.instance.debug("ImageKitManager", "initializeGlobal complete")
    }

    fun detectFaces(bitmap: Bitmap, maxFaceCount: Int): MTIKFaceResult? {
        NativeSdkBootstrap.awaitReadyBlocking()
        return try {
            // Any exception from the engine is logged and returned as null, the same result as a
            // failed detection.
            MTIKAiEngineManager.detectFacesWithMaxFaceCount(bitmap, maxFaceCount)
        } catch (e: Exception) {
            SafeLogger.instance.error("ImageKitManager", "detectFaceBasic(bitmap) failed: ${e.message}", e)
            null
        }
    }

    fun detectFaceLandmarks(filePath: String): List<FaceLandmarkData>? {
        NativeSdkBootstrap.awaitReadyBlocking()
        // Load Bitmap from path
        val bitmap = try {
            // decodeFile returns null for files it cannot decode, which the check below also turns
            // into null.
            BitmapFactory.decodeFile(filePath)
        } catch (e: Exception) {
            SafeLogger.instance.error("ImageKitManager", "Failed to load bitmap from path: $filePath", e)
            return null
        }

        if (bitmap == null) {
            return null
        }

        return try {
            val imgW = bitmap.width
            val imgH = bitmap.height
            // Detection is capped at 10 faces for this path, independent of any caller setting.
            val faceResult = MTIKAiEngineManager.detectFacesWithMaxFaceCount(bitmap, 10)
            val faceDatas = faceResult.faceDatas()
            if (faceDatas == null) {
                // A result with no face data gives an empty list, distinct from the null returned
                // on load or engine failure; the finally block still recycles the bitmap.
                return emptyList()
            }
            faceDatas.map { faceData ->
                val facePoints =
                    convertPointFsToIntPairs(
                        faceData.getFacePointNoNormalized(Size(imgW, imgH))?.toList()
                            ?: emptyList()
                    )
                val headPoints =
                    convertPointFsToIntPairs(
                        faceData.getHeadPointNoNormalized(Size(imgW, imgH))?.toList()
                            ?: emptyList()
                    )
                // A face without feature data gets an empty vector, which personSimilarity answers
                // with 0.0.
                val featureVector = faceData.frData?.map { it.toDouble() } ?: emptyList()
                FaceLandmarkData(
                    faceId = faceData.faceID,
                    faceLandmarks = facePoints,
                    headLandmarks = headPoints,
                    faceVector = featureVector
                )
            }
        } catch (e: Exception) {
            SafeLogger.instance.error("ImageKitManager", "detectFaceLandmark failed: ${e.message}", e)
            null
        } finally {
            // Runs after mapping finishes on every exit from the try, so the returned data never
            // depends on the recycled bitmap.
            bitmap.recycle()
        }
    }

    fun decodeSampledBitmap(uri: Uri, contentResolver: ContentResolver, maxSize: Long): Bitmap? {
        return try {
            // The stream is opened twice because the bounds-only decode consumes the first one; a
            // null stream from either open yields null.
            contentResolver.openInputStream(uri)?.use { input ->
                val bounds = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                BitmapFactory.decodeStream(input, null, bounds)

                val widthRatio = bounds.outWidth / maxSize.toFloat()
                val heightRatio = bounds.outHeight / maxSize.toFloat()
                // The ratio is truncated: a 4000x3000 image with maxSize 1024 gives 3.90 and 2.93,
                // so 3. BitmapFactory rounds that down to 2, decoding at 2000x1500. An image
                // smaller than maxSize gives 0, replaced by 1 below.
                val inSampleSize = max(widthRatio, heightRatio).toInt()

                val decodeOptions = BitmapFactory.Options().apply {
                    inJustDecodeBounds = false
                    this.inSampleSize = if (inSampleSize > 0) inSampleSize else 1
                }

                contentResolver.openInputStream(uri)?.use { stream ->
                    BitmapFactory.decodeStream(stream, null, decodeOptions)
                }
            }
        } catch (_: Exception) {
            null
        }
    }
    /**
     * 计算两个人脸特征向量的相似度。
     *
     * @param a 人脸特征向量 A
     * @param b 人脸特征向量 B
     * @return 相似度，任一向量为空或计算失败时返回 0.0
     */
    fun personSimilarity(a: List<Number>, b: List<Number>): Double {
        // Empty vectors return 0.0 before the bootstrap call, so they never wait on the native
        // SDK.
        if (a.isEmpty() || b.isEmpty()) return 0.0

        NativeSdkBootstrap.awaitReadyBlocking()

        return try {
            // Each number is converted through Double to Float, because the native comparison
            // takes float arrays.
            val floatA = a.map { it.toDouble().toFloat() }.toFloatArray()
            val floatB = b.map { it.toDouble().toFloat() }.toFloatArray()
            val personSimilarValue = MTIKFaceResult.compare(floatA, floatB).toDouble()
            personSimilarValue
        } catch (e: Exception) {
            SafeLogger.instance.error("ImageKitManager", "personSimilarValue failed: ${e.message}", e)
            0.0
        }
    }

}
