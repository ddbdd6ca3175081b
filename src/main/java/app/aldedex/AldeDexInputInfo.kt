package app.aldedex

/**
 * Native Edit data prepared before entering the workflow.
 *
 * @property conversationId Conversation root for the current Native Edit flow.
 * @property targetImageParam Image used as edit base.
 * @property originImageParam Origin image.
 * @property originImageUrl Origin remote image URL.
 * @property projectId Current project id, nullable.
 * @property imageCount Image count.
 * @property isSinglePreview Whether single-mode preview panel should be shown.
 */
data class AldeDexInputInfo(
    val conversationId: String,
    val targetImageParam: AldeDexImageParam,
    val originImageParam: AldeDexImageParam,
    val originImageUrl: String,
    val projectId: String?,
    val imageCount: Int,
    val isSinglePreview: Boolean,
)
