/*
 * Carries the picture, template id and chosen faces for a creator DNA edit request, and encodes
 * them to JSON through JsonHolder.json with the CreatorDnaEditMessageInput serializer.
 */
package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import com.renvozo.picchi.businessv2.model.CommonUseFaceParam
import com.renvozo.picchi.businessv2.model.ConversationType
import com.renvozo.picchi.businessv2.model.CreatorDnaEditMessageInput
import kotlinx.serialization.json.JsonElement

data class CreatorDNAEditMessageInput(
    override val asset: PictureAssetBase,
    val resourceId: String,
    val type: Int,
    val faces: List<CommonUseFaceParam>,
    val faceIndex: List<Int>,
) : MessageInput() {

    override fun encode(): JsonElement {
        // A live photo sends an empty url, its own url as coverUrl, assetType LIVE_PHOTO, and its
        // frame, video and duration fields. Any other asset sends url with IMAGE, empty strings
        // and durationMs 0. resourceId goes out as templateId.
        return JsonHolder.json.encodeToJsonElement(
            CreatorDnaEditMessageInput.serializer(),
            CreatorDnaEditMessageInput(
                url = if (asset is LivePhotoAsset) "" else asset.url,
                isNotSafe = asset.isNotSafe,
                assetId = asset.id,
                type = type,
                assetType = (asset as? LivePhotoAsset)?.let { ConversationType.LIVE_PHOTO }
                    ?: ConversationType.IMAGE,

                coverUrl = (asset as? LivePhotoAsset)?.url ?: "",
                firstFrameUrl = (asset as? LivePhotoAsset)?.firstFrameUrl ?: "",
                videoUrl = (asset as? LivePhotoAsset)?.videoUrl ?: "",
                durationMs = (asset as? LivePhotoAsset)?.durationMs ?: 0,

                templateId = resourceId,
                faces = faces,
                faceIndex = faceIndex
            )
        )
    }
}
