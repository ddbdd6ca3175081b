/*
 * Records a rejected image's key, its detection and its missing required parts.
 */
package agent.edit

public data class VisualRejectedImage(
    val imageKey: String,
    val detection: Detection,
    val missingRequiredParts: List<VisualPart>
)
