/*
 * Wraps an asset record with a resource id and an integer type as edit input, and turns it into
 * the serializable CreatorDNAEditMessageInput for JSON. The asset's concrete type drives the
 * encoding: an AssetMessageContent is written as a live photo with its image id, crop corner and
 * timestamp, while any other asset is written as an image with its mime type.
 */
package agent.edit

import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.businessv2.model.ConversationType
import com.renvozo.picchi.businessv2.model.CreatorDNAEditMessageInput
import config.JsonConfig
import kotlinx.serialization.json.JsonElement

public data class CreatorDnaEditMessageInput(
    val asset: AssetRecord,
    val resourceId: String,
    val type: Int
) : K7_2() {
    override fun b(): AssetRecord = asset

    /**
     * Example: a plain image asset yields resourceType from getMimeType, contentType IMAGE, empty
     * image id and crop fields, and timestamp 0.
     */
    override fun c(): JsonElement = JsonConfig.json.encodeToJsonElement(
        CreatorDNAEditMessageInput.serializer(),
        CreatorDNAEditMessageInput(
            resourceType = if (this.asset as? AssetMessageContent == null) this.asset.getMimeType() else "",
            isResourceUrlReady = this.asset.isReady(),
            resourceId = resourceId,
            type = type,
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
            timestamp = (this.asset as? AssetMessageContent)?.timestamp ?: 0L
        )
    )

    override fun toString(): String = "CreatorDNAEditMessageInput(asset=$asset, resourceId=$resourceId, type=$type)"
}
