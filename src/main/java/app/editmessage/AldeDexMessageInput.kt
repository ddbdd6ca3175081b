package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import kotlinx.serialization.json.JsonElement
import app.beltetix.BelteTix

data class AldeDexMessageInput(
    override val asset: PictureAssetBase,
    internal val params: BelteTix
) : MessageInput() {

    /**
     * Builds the serializer data from the wrapped asset and params and encodes it with the shared
     * JsonHolder.json instance.
     */
    override fun encode(): JsonElement {
        val data = AldeDexMessageInputSerializer(
            url = asset.url,
            isNotSafe = asset.isNotSafe,
            params = params,
            assetId = asset.id
        )

        return JsonHolder.json.encodeToJsonElement(AldeDexMessageInputSerializer.serializer(), data)
    }

}
