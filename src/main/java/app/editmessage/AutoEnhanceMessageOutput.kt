package app.editmessage

import app.compose2.EditBase
import app.json.appJson
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import com.renvozo.picchi.businessv2.model.AutoEnhanceMessage
import kotlinx.serialization.json.JsonElement

data class AutoEnhanceMessageOutput(
    override val asset: PictureAssetBase,
    val durationInfo: TaskDurationInfo? = null,
    val toolNames: List<String> = emptyList()
) : EditBase() {

    /**
     * Only url, isNotSafe and id come from the asset; durationInfo and toolNames are passed
     * through unchanged.
     */
    override fun toRequestBody(): JsonElement {
        val message = AutoEnhanceMessage(
            url = asset.url,
            isNotSafe = asset.isNotSafe,
            assetId = asset.id,
            durationInfo = durationInfo,
            toolNames = toolNames
        )
        // Encodes with the shared appJson instance, so its settings shape the output.
        return appJson.encodeToJsonElement(AutoEnhanceMessage.serializer(), message)
    }
}
