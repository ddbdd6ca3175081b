/*
 * Pairs an image key with its detection and the required parts it lacks.
 */
package app.editmessage

data class VisualRejectedImage(
    val imageKey: String,
    val detection: VisualDetection,
    val missingRequiredParts: List<VisualPart>
)
