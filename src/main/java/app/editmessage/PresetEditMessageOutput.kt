package app.editmessage

import app.compose2.EditBase
import app.serializers.JsonHolder
import com.renvozo.picchi.businessv2.ext.toBaseMessageOutput
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import com.renvozo.picchi.businessv2.model.CommonMessageData
import kotlinx.serialization.json.JsonElement

data class PresetEditMessageOutput(
    val asset: PictureAssetBase,
    val durationInfo: TaskDurationInfo?
) : EditBase() {
    override fun a(): PictureAssetBase {
        return asset
    }

    /**
     * The JSON has CommonMessageData's shape built from the asset, not this class's fields.
     * durationInfo may be null.
     */
    override fun c(): JsonElement {
        return JsonHolder.json.encodeToJsonElement(CommonMessageData.serializer(), asset.toBaseMessageOutput(durationInfo))
    }
}
