package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import com.renvozo.picchi.businessv2.model.ConversationType
import com.renvozo.picchi.businessv2.model.CreatorDnaEditMessageOutput
import kotlinx.serialization.json.JsonElement

data class CreatorDNAEditMessageOutput(
    override val asset: PictureAssetBase,
    val durationInfo: TaskDurationInfo?,
) : MessageOutput() {
    /**
     * Live photos send an empty imageUrl with LIVE_PHOTO and fill the live photo fields. Other
     * assets send imageUrl with IMAGE, empty strings and a duration of 0. durationInfo passes
     * through even when null.
     */
    override fun encode(): JsonElement {
        return JsonHolder.json.encodeToJsonElement(
            CreatorDnaEditMessageOutput.serializer(),
            CreatorDnaEditMessageOutput(
                imageUrl = if (asset is LivePhotoAsset) "" else asset.url,
                isSafe = asset.isNotSafe,
                imageId = asset.id,
                businessType = (asset as? LivePhotoAsset)?.let { ConversationType.LIVE_PHOTO }
                    ?: ConversationType.IMAGE,

                livePhotoUrl = (asset as? LivePhotoAsset)?.livePhotoUrl ?: "",
                firstFrameImageUrl = (asset as? LivePhotoAsset)?.firstFrameUrl ?: "",
                videoUrl = (asset as? LivePhotoAsset)?.videoUrl ?: "",
                duration =  (asset as? LivePhotoAsset)?.durationMs ?: 0,

                durationInfo = durationInfo
            )
        )
    }
}
