package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import kotlinx.serialization.json.JsonElement
import com.renvozo.picchi.businessv2.model.CommonUseFaceParam

data class MakeupEditMessageInput(
    override val asset: PictureAssetBase,
    val lookId: String,
    val faces: List<CommonUseFaceParam>,
    val faceIndex: List<Int>,
) : MessageInput() {

    // Serializes this input as its JSON form
    override fun encode(): JsonElement {
        // Builds the business-model input from this one: asset.url becomes url, asset.id
        // becomes assetId, and faces and faceIndex pass through unchanged.
        return JsonHolder.json.encodeToJsonElement(
            MakeupEditMessageInputSerializer.serializer(),
            MakeupEditMessageInputSerializer(
                url = asset.url,
                isNotSafe = asset.isNotSafe,
                lookId = lookId,
                assetId = asset.id,
                faces = faces,
                faceIndex = faceIndex,
            )
        )
    }
}
