/*
 * Runs face detection on one image and turns the outcome into a portrait result. It requests an
 * interactive precheck with a 30000 ms (30 s) timeout and keeps only a Success state that carries
 * a face snapshot. It then maps the snapshot status to no face, failure, or a non-empty face list.
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

import app.editmessage.ImageState
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.VisualDetectionPriority
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishDetector
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceInput
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishResult
import com.renvozo.picchi.businessv2.main.portraitdistinguish.toPortraitFaces
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshotStatus

/**
 * 人脸识别实现：调用 Picchi.detectionSettings.detect，并将成功结果中的人脸检测快照转换为人脸列表。
 *
 * 数据流：
 * 1. [PortraitDistinguishFaceInput] 由调用方构造
 * 2. 本 detector 取 assetId/path 喂给 Picchi.detectionSettings.detect
 * 3. 调 [toPortraitFaces] 扩展转人脸列表返回
 */
object PortraitDistinguishFaceDetector : PortraitDistinguishDetector {

    override suspend fun detect(input: PortraitDistinguishFaceInput): PortraitDistinguishResult {
        // Suspends until detection yields a state, using the asset id and image path taken
        // straight from the caller's input.
        val state = Picchi.detectionSettings.detect(
            assetId = input.assetId,
            path = input.imagePath,
            priority = VisualDetectionPriority.INTERACTIVE_PRECHECK,
            timeoutMillis = 30000L,
        )
        // 仅 Success 状态携带人脸检测快照，其余状态按失败处理
        val successState = state as? ImageState.Success
        // Any non-Success state, or a Success state without a snapshot, takes this early failure
        // return.
        val outputSnapshot = successState?.outputFaceDetectionSnapshot
            ?: return PortraitDistinguishResult.PortraitDistinguishFailure

        // NO_FACE → NoFace，FAILED → Failure，SUCCESS 且人脸非空 → Success
        val faces = when (outputSnapshot.status) {
            OutputFaceDetectionSnapshotStatus.NO_FACE -> {
                return PortraitDistinguishResult.PortraitDistinguishNoFace
            }
            OutputFaceDetectionSnapshotStatus.FAILED -> {
                return PortraitDistinguishResult.PortraitDistinguishFailure
            }
            OutputFaceDetectionSnapshotStatus.SUCCESS -> {
                outputSnapshot.toPortraitFaces(input)
            }
        }

        // A SUCCESS snapshot whose faces convert to nothing is treated as failure, so a Success
        // result never holds an empty list.
        if (faces.isEmpty()) return PortraitDistinguishResult.PortraitDistinguishFailure

        return PortraitDistinguishResult.PortraitDistinguishSuccess(faces)
    }
}
