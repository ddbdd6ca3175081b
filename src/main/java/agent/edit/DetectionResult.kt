/*
 * Outcome of detecting one image; buildBatch accepts or rejects Success, records Failure and
 * Cancelled as failures, and queues WaitingAsset keys.
 */
package agent.edit

internal sealed class DetectionResult {
    data class Success(val detection: Detection) : DetectionResult()
    data class Failure(val failure: DetectionFailure) : DetectionResult()
    data class WaitingAsset(val imageKey: String) : DetectionResult()
    data class Cancelled(val imageKey: String) : DetectionResult()
}
