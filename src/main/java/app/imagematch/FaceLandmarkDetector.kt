/*
 * Decodes an image file, runs face detection on it for up to ten faces, and converts each face
 * into a FaceFeature. Each FaceFeature holds face and head polygons built from point lists sized
 * against the bitmap, plus a feature vector of doubles. A null result means decoding failed or
 * detection threw, while an empty FaceSet means no face data came back.
 */
package app.imagematch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Size

import com.renvozo.mtimagekit.ai.MTIKAiEngineManager
import com.renvozo.picchi.business.main.lora.FaceFeature
import com.renvozo.picchi.business.main.lora.FaceSet
import com.renvozo.picchi.foundation.initial.NativeSdkBootstrap
import com.renvozo.picchi.foundation.service.imagekit.ImageKitUtils
import com.renvozo.picchi.foundation.util.AppLogger

class FaceLandmarkDetector {

    fun detectFaceLandmarks(filePath: String): FaceSet? {
        NativeSdkBootstrap.ensureInitialized()
        val bitmap: Bitmap? = try {
            BitmapFactory.decodeFile(filePath)
        } catch (e: Exception) {
            AppLogger.error("ImageKitManager", "Failed to load bitmap from path: $filePath", e)
            null
        }

        if (bitmap != null) {
            try {
                // The size is taken once from the decoded bitmap, so every face's points are
                // obtained against the same full-image dimensions.
                val inputSize = Size(bitmap.width, bitmap.height)
                val maxFaceCount = 10
                val result = MTIKAiEngineManager.detectFacesWithMaxFaceCount(bitmap, maxFaceCount)

                // This return still runs the finally block, so the bitmap is recycled before the
                // empty set reaches the caller.
                val faces = result.faceDatas() ?: return FaceSet(faces = emptyList())
                val faceFeatureList = faces.map { face ->
                    val facePoints = face.getFacePointNoNormalized(inputSize)
                    val faceArea = facePoints?.toList() ?: emptyList()
                    val facePolygon = ImageKitUtils.toPolygon(faceArea)

                    val headPoints = face.getHeadPointNoNormalized(inputSize)
                    val headArea = headPoints?.toList() ?: emptyList()
                    val headPolygon = ImageKitUtils.toPolygon(headArea)

                    val frData = face.frData
                    // Missing points or feature data become empty lists, so every returned face
                    // still yields a FaceFeature rather than being dropped.
                    val faceFeature = frData?.map { it.toDouble() } ?: emptyList()

                    FaceFeature(
                        faceArea = facePolygon,
                        headArea = headPolygon,
                        faceFeature = faceFeature
                    )
                }
                return FaceSet(
                    faces = faceFeatureList
                )
            } catch (e: Exception) {
                AppLogger.error("ImageKitManager", "detectFaceLandmark failed: ${e.message}", e)
            } finally {
                // Also runs after the catch, so every path past a successful decode releases the
                // bitmap.
                bitmap.recycle()
            }
        }
        return null
    }

    /**
     * Computes the distance between two face feature vectors.
     *
     * @param a Feature vector A.
     * @param b Feature vector B.
     * @return Distance between the feature vectors.
     */
    fun computeFeatureDistance(a: List<Double>, b: List<Double>): Double {
        return ImageKitUtils.featureDistance(a, b)
    }
}
