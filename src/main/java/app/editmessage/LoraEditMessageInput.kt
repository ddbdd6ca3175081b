/*
 * Holds the input of a lora edit message and encodes it to JSON through LoraEditMessageInput2.
 */
package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import kotlinx.serialization.json.JsonElement

data class LoraEditMessageInput(
    override val asset: PictureAssetBase,
    val loraId: Long,
    val loraThumbUrl: String,
    val useColor: Boolean,
) : MessageInput() {

    /**
     * Only the asset's url, isNotSafe flag and id are taken from the asset, so its paths and size
     * are not encoded. Arguments are positional and must follow LoraEditMessageInput2's order.
     */
    override fun encode(): JsonElement {
        val jsonElement = JsonHolder.json.encodeToJsonElement(
            LoraEditMessageInput2.serializer(),
            LoraEditMessageInput2(
                asset.url,
                asset.isNotSafe,
                loraId,
                loraThumbUrl,
                useColor,
                asset.id,
            )
        )
        return jsonElement
    }


}
