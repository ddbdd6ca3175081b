package app.aldedex

/**
 * Output result returned by Native Edit flow.
 *
 * @property conversationId Conversation root for the current Native Edit flow.
 * @property resultPath Local image path for the latest result.
 * @property imageWidth Image pixel width of latest result.
 * @property imageHeight Image pixel height of latest result.
 * @property param Rendered editable param tree.
 * @property aldeDexEffectKeys Effect keys.
 * @property aldeDexAnalyticsExtraParams Native Edit analytics params.
 */
data class AldeDexOutputInfo(
    val conversationId: String,
    val resultPath: String,
    val imageWidth: Int,
    val imageHeight: Int,
    val param: AldeDexParamResult,
    val aldeDexEffectKeys: Set<String>,
    val aldeDexAnalyticsExtraParams: Map<String, String>,
)
