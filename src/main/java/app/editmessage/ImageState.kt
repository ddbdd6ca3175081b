package app.editmessage

import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot

/**
 * 状态类
 */
sealed class ImageState {
    /**
     * 成功状态
     */
    data class Success(
        val detection: VisualDetection,
        val outputFaceDetectionSnapshot: OutputFaceDetectionSnapshot? = null
    ) : ImageState()

    /** 等待素材加载状态 */
    data class WaitingAsset(val imageKey: String) : ImageState()

    /** 取消状态 */
    data class Cancelled(val imageKey: String) : ImageState()

    /**
     * 失败状态
     * @param failure 失败信息
     */
    data class Failure(
        val failure: VisualDetectionFailure
    ) : ImageState()
}
