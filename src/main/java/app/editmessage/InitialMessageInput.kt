/*
 * Wraps a picture asset as the input of an initial message and encodes it to JSON through the
 * CommonMessageData serializer.
 */
package app.editmessage

import kotlinx.serialization.json.JsonElement
import com.renvozo.picchi.foundation.config.JsonHolder
import com.renvozo.picchi.businessv2.ext.toBaseMessageOutput
import com.renvozo.picchi.businessv2.model.CommonMessageDataSerializer

data class InitialMessageInput(
    override val asset: PictureAssetBase
): MessageInput() {

    /**
     * 将 asset 转为 CommonMessageData 后序列化为 JSON
     */
    override fun encode(): JsonElement {
        // Passes null exactly as the output variant does, so the same asset encodes identically on
        // both sides.
        val commonMessageData = asset.toBaseMessageOutput(null)
        return JsonHolder.json.encodeToJsonElement(
            CommonMessageDataSerializer.serializer(),
            commonMessageData
        )
    }
}
