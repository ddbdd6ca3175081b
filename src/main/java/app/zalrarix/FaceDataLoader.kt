package app.zalrarix

import com.renvozo.picchi.business.main.lora.LoraFaceLandmarkData
import com.renvozo.picchi.business.main.lora.LoraSingleFaceLandmarkData
import com.renvozo.picchi.foundation.service.imagekit.FaceDetectionHelper

class FaceDataLoader() {

    /**
     * Detects the faces in the image file and converts them into LoRA face landmark data.
     *
     * @return the landmark data, or null if detection returned no result.
     */
    fun loadFaceData(filePath: String): LoraFaceLandmarkData? {
        // A null result from detection stays null, while an empty face list still yields a
        // LoraFaceLandmarkData wrapping an empty list.
        return FaceDetectionHelper.detectFaceLandmarks(filePath)?.map { singleFace ->
            LoraSingleFaceLandmarkData(
                singleFace.faceLandmarks,
                singleFace.headLandmarks,
                singleFace.faceVector,
            )
        }?.let { landmarkDataList ->
            LoraFaceLandmarkData(landmarkDataList)
        }
    }

    fun computeSimilarity(a: List<Double>, b: List<Double>): Double {
        // Delegates to FaceDetectionHelper.personSimilarity, which takes face vectors such as the
        // faceVector values carried by the landmark data.
        return FaceDetectionHelper.personSimilarity(a, b)
    }
}
