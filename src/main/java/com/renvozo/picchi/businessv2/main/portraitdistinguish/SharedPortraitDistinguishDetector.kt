/*
 * Runs image detection through Picchi.detectionSettings, keyed by the input's asset id, at
 * interactive-precheck priority with a 30-second timeout. It then maps the outcome to a
 * PortraitDistinguishResult. Any non-success image state, or a success without a face snapshot,
 * yields Failure. Otherwise the snapshot status decides the result.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

import app.editmessage.ImageState
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.VisualDetectionPriority
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshotStatus

object SharedPortraitDistinguishDetector : PortraitDistinguishDetector {
    private const val DETECT_TIMEOUT_MILLIS = 30_000L

    override suspend fun detect(input: PortraitDistinguishFaceInput): PortraitDistinguishResult {
        val imageState = Picchi.detectionSettings.detect(
            imageKey = input.assetId,
            reference = input.imagePath,
            priority = VisualDetectionPriority.INTERACTIVE_PRECHECK,
            timeoutMillis = DETECT_TIMEOUT_MILLIS
        )
        val successState = imageState as? ImageState.Success
            ?: return PortraitDistinguishResult.Failure
        val snapshot = successState.outputFaceDetectionSnapshot
            ?: return PortraitDistinguishResult.Failure

        return when (snapshot.status) {
            OutputFaceDetectionSnapshotStatus.SUCCESS -> {
                val portraitFaces = snapshot.toPortraitFaces(input)
                // A SUCCESS status whose conversion yields no faces is reported as Failure, not
                // NoFace; only the NO_FACE status produces NoFace.
                if (portraitFaces.isEmpty()) PortraitDistinguishResult.Failure
                else PortraitDistinguishResult.Success(portraitFaces)
            }

            OutputFaceDetectionSnapshotStatus.NO_FACE -> {
                PortraitDistinguishResult.NoFace
            }

            OutputFaceDetectionSnapshotStatus.FAILED -> {
                PortraitDistinguishResult.Failure
            }
        }
    }
}
