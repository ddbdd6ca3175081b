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
     * Live photos send an empty url with LIVE_PHOTO, their cover as coverUrl, and fill the live
     * photo fields. Other assets send url with IMAGE, empty strings and a duration of 0. durationInfo passes
     * through even when null.
     */
    override fun encode(): JsonElement {
        return JsonHolder.json.encodeToJsonElement(
            CreatorDnaEditMessageOutput.serializer(),
            CreatorDnaEditMessageOutput(
                url = if (asset is LivePhotoAsset) "" else asset.url,
                isNotSafe = asset.isNotSafe,
                assetId = asset.id,
                assetType = (asset as? LivePhotoAsset)?.let { ConversationType.LIVE_PHOTO }
                    ?: ConversationType.IMAGE,

                coverUrl = (asset as? LivePhotoAsset)?.url ?: "",
                firstFrameUrl = (asset as? LivePhotoAsset)?.firstFrameUrl ?: "",
                videoUrl = (asset as? LivePhotoAsset)?.videoUrl ?: "",
                durationMs = (asset as? LivePhotoAsset)?.durationMs ?: 0,

                durationInfo = durationInfo
            )
        )
    }
}
