/*
 * Carries the result asset of a creator DNA edit together with optional task duration info, and
 * serializes it to JSON through the shared JsonConfig instance. The encoding mirrors the edit
 * input: live photo content yields LIVE_PHOTO with its image id, crop corner and timestamp and an
 * empty resourceType, while other assets yield IMAGE with their mime type.
 */
package agent.edit

import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import com.renvozo.picchi.businessv2.model.ConversationType
import com.renvozo.picchi.businessv2.model.CreatorDNAEditMessageOutput
import config.JsonConfig
import kotlinx.serialization.json.JsonElement
import message.MessageOutputBase

public data class CreatorDnaEditMessageOutput(
    override val asset: AssetRecord,
    val durationInfo: TaskDurationInfo?
) : MessageOutputBase() {
    /**
     * durationInfo is passed through unchanged, so a null value reaches the encoder as null; URL
     * and readiness come straight from the asset.
     */
    override fun toSerializedRequest(): JsonElement = JsonConfig.json.encodeToJsonElement(
        CreatorDNAEditMessageOutput.serializer(),
        CreatorDNAEditMessageOutput(
            resourceType = if (this.asset as? AssetMessageContent == null) this.asset.getMimeType() else "",
            isResourceUrlReady = this.asset.isReady(),
            imageURL = this.asset.getUrl(),
            contentType = if (this.asset as? AssetMessageContent == null) {
                ConversationType.IMAGE
            } else {
                ConversationType.LIVE_PHOTO
            },
            // Live photo fields fall back to empty values for other assets.
            imageId = (this.asset as? AssetMessageContent)?.imageId ?: "",
            imageCutRectTopLeftX = (this.asset as? AssetMessageContent)?.cropTopLeftX ?: "",
            imageCutRectTopLeftY = (this.asset as? AssetMessageContent)?.cropTopLeftY ?: "",
            timestamp = (this.asset as? AssetMessageContent)?.timestamp ?: 0L,
            durationInfo = this.durationInfo
        )
    )

    override fun toString(): String = "CreatorDNAEditMessageOutput(asset=$asset, durationInfo=$durationInfo)"
}
