/*
 * Outcome of a visual batch precheck, sorted into four groups, each empty by default.
 */
package agent.edit

internal data class VisualBatchPrecheckResult(
    val accepted: Map<String, Detection> = emptyMap(),
    val rejected: List<VisualRejectedImage> = emptyList(),
    val failed: List<DetectionFailure> = emptyList(),
    val waitingAsset: List<String> = emptyList()
)
