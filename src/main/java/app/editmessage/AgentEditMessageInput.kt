package app.editmessage

import app.serializers.JsonHolder
import com.google.android.gms.internal.mlkit_common.K7_2
import kotlinx.serialization.json.JsonElement

data class AgentEditMessageInput(
    val asset: PictureAssetBase,
    val prompt: String?,
    val intentList: JsonElement,
    private val finalResponse: String,
    val taskId: String?,
    val planTaskId: String?,
    val isUseLora: Boolean,
    val loraStatus: Int?,
    val useWholeColor: Boolean?,
    val isCommentModel: Boolean,
) : K7_2() {

    /**
     * Exposes the asset passed in at construction.
     */
    override fun b(): PictureAssetBase = asset

    /**
     * Flattens the asset into assetId, url and isNotSafe, then encodes with the shared
     * JsonHolder.json. This is the only place the private finalResponse is read.
     */
    override fun c(): JsonElement {
        val input = AgentEditMessageInput2(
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
        return JsonHolder.json.encodeToJsonElement(AgentEditMessageInput2.serializer(), input)
    }
}
