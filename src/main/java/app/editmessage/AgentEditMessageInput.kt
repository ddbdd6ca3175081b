/*
 * Stores the input of an agent edit message: a picture asset, the prompt and intent data, and task
 * and LoRA flags. It encodes itself to JSON by copying everything into the flat
 * AgentEditMessageInputSerializer.
 */
package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import kotlinx.serialization.json.JsonElement

/**
 * intentList is kept as a raw JsonElement and goes into the encoded form unchanged.
 */
data class AgentEditMessageInput(
    override val asset: PictureAssetBase,
    val prompt: String?,
    val intentList: JsonElement,
    val finalResponse: String,
    val taskId: String?,
    val planTaskId: String?,
    val isUseLora: Boolean,
    val loraStatus: Int?,
    val useWholeColor: Boolean?,
    val isCommentModel: Boolean,
) : MessageInput() {

    /**
     * Flattens the asset into assetId, url and isNotSafe, then encodes with the shared
     * JsonHolder.json.
     */
    override fun encode(): JsonElement {
        val input = AgentEditMessageInputSerializer(
            assetId = asset.id,
            url = asset.url,
            isNotSafe = asset.isNotSafe,
            prompt = prompt,
            intentList = intentList,
            finalResponse = finalResponse,
            taskId = taskId,
            planTaskId = planTaskId,
            isUseLora = isUseLora,
            loraStatus = loraStatus,
            useWholeColor = useWholeColor,
            isCommentModel = isCommentModel
        )
        // The result is a JSON tree rather than a string, so callers can place it inside a larger
        // document.
        return JsonHolder.json.encodeToJsonElement(AgentEditMessageInputSerializer.serializer(), input)
    }
}
