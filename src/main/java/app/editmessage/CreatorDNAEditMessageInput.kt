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

    /**
     * Live photos send an empty url with LIVE_PHOTO and fill the live photo, first frame, video
     * and duration fields. Other assets send url with IMAGE, empty strings for those fields and a
     * duration of 0.
     */
    override fun encode(): JsonElement {
        return JsonHolder.json.encodeToJsonElement(
            CreatorDnaEditMessageInput.serializer(),
            CreatorDnaEditMessageInput(
                url = if (asset is LivePhotoAsset) "" else asset.url,
                isSafe = asset.isNotSafe,
                imageId = asset.id,
                type = type,
                businessType = (asset as? LivePhotoAsset)?.let { ConversationType.LIVE_PHOTO }
                    ?: ConversationType.IMAGE,

                livePhotoUrl = (asset as? LivePhotoAsset)?.livePhotoUrl ?: "",
                firstFrameImageUrl = (asset as? LivePhotoAsset)?.firstFrameUrl ?: "",
                videoUrl = (asset as? LivePhotoAsset)?.videoUrl ?: "",
                duration =  (asset as? LivePhotoAsset)?.durationMs ?: 0,

                templateIds = resourceId,
                faces = faces,
                faceIndex = faceIndex
            )
        )
    }
}
