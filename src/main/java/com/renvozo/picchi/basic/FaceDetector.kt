/*
 * Detects faces in an image file with the AI engine, turning each into a FaceParam, and delegates
 * feature similarity to the assigned faceKit. Both methods throw IllegalStateException until
 * faceKit is set. A decode or detection failure gives an empty list instead of an exception, and
 * the decoded bitmap is recycled before returning.
 */
package com.renvozo.picchi.basic

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager
import com.renvozo.mtimagekit.ai.MTIKFace
import com.renvozo.picchi.foundation.initial.NativeSdkBootstrap
import com.renvozo.picchi.foundation.util.SafeLogger
import app.zalrarix.FaceDataLoader
import com.renvozo.picchi.businessv2.main.message.FaceParam

class FaceDetector {
    var faceKit: FaceDataLoader? = null

    fun detectFaces(filePath: String): List<FaceParam> {
        val kit = faceKit ?: throw IllegalStateException("FaceKit is not initialized")
        // The blocking readiness wait happens on the caller's thread before any decoding.
        NativeSdkBootstrap.awaitReadyBlocking()
        val originalBitmap: Bitmap? = try {
            BitmapFactory.decodeFile(filePath)
        } catch (e: Exception) {
            SafeLogger.instance.error("ImageKitManager", "Failed to load bitmap from path: $filePath", e)
            null
        }
        // decodeFile returns null rather than throwing for missing or undecodable files, so this
        // check covers the common failure path.
        if (originalBitmap == null) {
            return emptyList()
        }

        try {
            // Timing covers only detection and mapping, not decoding; the cost is logged at debug
            // level.
            val startTime = System.currentTimeMillis()
            // The second argument caps detection at ten faces.
            val detectionResult = MTIKAiEngineManager.detectFacesWithMaxFaceCount(originalBitmap, 10)
            
            val faceDatas = detectionResult.faceDatas()
            
            // Gender 1 stays 1 and any other value becomes 2. MTIK_Left maps to orientation 1,
            // MTIK_Right to 2, all else to 0. Null face data gives an empty list.
            val mappedFaces = faceDatas?.map { face ->
                FaceParam(
                    faceId = face.getFaceID(),
                    gender = if (face.getGender() == 1) 1 else 2,
                    age = face.getAge(),
                    faceOrientation = when (face.isLateralFace()) {
                        MTIKFace.MTIKLateralFaceEnum.MTIK_Left -> 1
                        MTIKFace.MTIKLateralFaceEnum.MTIK_Right -> 2
                        else -> 0
                    }
                )
            } ?: emptyList()
            
            val endTime = System.currentTimeMillis()
            SafeLogger.instance.debug("ImageKitManager", "Face Detect Cost Time: ${endTime - startTime}ms")
            
            return mappedFaces
        } catch (e: Exception) {
            SafeLogger.instance.error("ImageKitManager", "detectFace failed: ${e.message}", e)
            return emptyList()
        } finally {
            originalBitmap.recycle()
        }
    }

    fun computeSimilarity(feature1: List<Double>, feature2: List<Double>): Double {
        val kit = faceKit ?: throw IllegalStateException("FaceKit is not initialized")
        // Delegates entirely to faceKit, passing both feature lists through as given.
        return kit.computeSimilarity(feature1, feature2)
    }
}
