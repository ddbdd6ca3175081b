/*
 * Gives the output side of an initial message, encoding its asset for transport.
 */
package agent.edit

import serialization.HomeParameter
import config.JsonConfig
import message.MessageOutputBase
import com.renvozo.picchi.businessv2.ext.toConversationMessage
import com.renvozo.picchi.businessv2.model.CommonMessageData

data class InitialMessageOutput(
    override val asset: AssetRecord,
) : MessageOutputBase() {
    /**
     * Uses the same encoding as the input side, so an input and an output holding the same asset
     * produce equal elements.
     */
    override fun toJson(): HomeParameter = JsonConfig.json.encodeToElement(
        CommonMessageData.serializer(),
        asset.toConversationMessage()
    )
}
