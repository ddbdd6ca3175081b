/*
 * Wraps a picture asset as the output of an initial message, with an encode identical to
 * InitialMessageInput's.
 */
package app.editmessage

import kotlinx.serialization.json.JsonElement
import com.renvozo.picchi.foundation.config.JsonHolder
import com.renvozo.picchi.businessv2.ext.toBaseMessageOutput
import com.renvozo.picchi.businessv2.model.CommonMessageDataSerializer

/**
 * 初始化图片的描述
 */
data class InitialMessageOutput(
    override val asset: PictureAssetBase
): MessageOutput() {
    /**
     * 将 asset 转为 CommonMessageData 后序列化为 JSON
     */
    override fun encode(): JsonElement {
        val commonMessageData = asset.toBaseMessageOutput(null)
        // Encodes with the shared JsonHolder.json instance, so that instance's settings decide the
        // resulting JSON shape.
        return JsonHolder.json.encodeToJsonElement(
            CommonMessageDataSerializer.serializer(),
            commonMessageData
        )
    }
}
