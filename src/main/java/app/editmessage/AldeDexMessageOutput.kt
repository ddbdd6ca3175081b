package app.editmessage

import app.compose2.EditBase
import app.serializers.JsonHolder
import com.renvozo.picchi.businessv2.ext.toBaseMessageOutput
import com.renvozo.picchi.businessv2.model.CommonMessageData
import kotlinx.serialization.json.JsonElement

data class AldeDexMessageOutput(
    override val asset: PictureAssetBase
) : EditBase() {

    override fun toJson(): JsonElement {
        // Uses the shared CommonMessageData shape rather than a dedicated serializer, passing null
        // to toBaseMessageOutput.
        return JsonHolder.json.encodeToJsonElement(
            CommonMessageData.serializer(),
            asset.toBaseMessageOutput(null)
        )
    }
}
