/*
 * Wraps the asset that starts an initial message and exposes it both as the raw record and as an
 * encoded element.
 */
package agent.edit

import serialization.HomeParameter
import config.JsonConfig
import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.businessv2.ext.toConversationMessage
import com.renvozo.picchi.businessv2.model.CommonMessageData

data class InitialMessageInput(
    val asset: AssetRecord,
) : K7_2() {
    override fun b(): AssetRecord = asset

    /**
     * Encodes the asset's conversation-message form with the CommonMessageData serializer, not the
     * AssetRecord itself.
     */
    override fun c(): HomeParameter = JsonConfig.json.encodeToElement(
        CommonMessageData.serializer(),
        asset.toConversationMessage()
    )
}
