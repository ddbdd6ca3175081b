package app.editmessage

import app.serializers.JsonHolder
import com.google.android.gms.internal.mlkit_common.K7_2
import kotlinx.serialization.json.JsonElement

data class LoraEditMessageInput(
    val asset : PictureAssetBase,
    val loraId: Long,
    val loraThumbUrl: String,
    val useColor: Boolean,
) : K7_2() {
    override fun b(): PictureAssetBase {
        return asset
    }

    /**
     * The asset is flattened to its url, isNotSafe flag and id. The arguments are positional, so
     * their order must match LoraEditMessageInput2.
     */
    override fun c(): JsonElement {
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
