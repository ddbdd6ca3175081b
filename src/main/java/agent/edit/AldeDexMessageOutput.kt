/*
 * Wraps one AssetRecord as a message output. getAsset returns it unchanged. toJsonElement converts
 * it to CommonMessageData with a null mode and encodes that with the shared JsonConfig.json
 * instance.
 */
package agent.edit

import com.renvozo.picchi.businessv2.ext.toConversationMessage
import com.renvozo.picchi.businessv2.model.CommonMessageData
import config.JsonConfig
import kotlinx.serialization.json.JsonElement
import message.MessageOutputBase

data class AldeDexMessageOutput(
    private val asset: AssetRecord,
) : MessageOutputBase() {

    override fun getAsset(): AssetRecord {
        return asset
    }

    override fun toJsonElement(): JsonElement {
        val outputData = asset.toConversationMessage(mode = null)
        return JsonConfig.json.encodeToJsonElement(
            CommonMessageData.serializer(),
            outputData
        )
    }

}
