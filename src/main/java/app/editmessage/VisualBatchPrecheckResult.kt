/*
 * Splits a batch precheck outcome into accepted detections by key, rejections, failures and
 * waiting assets, all defaulting empty.
 */
package app.editmessage

data class VisualBatchPrecheckResult(
    val accepted: Map<String, VisualDetection> = emptyMap(),
    val rejected: List<VisualRejectedImage> = emptyList(),
    val failed: List<VisualDetectionFailure> = emptyList(),
    val waitingAsset: List<String> = emptyList(),
)
