/*
 * Records why detection failed for one image, optionally naming the part involved.
 */
package app.editmessage

data class VisualDetectionFailure(
    val imageKey: String,
    val part: VisualPart?,
    val reason: String,
)
