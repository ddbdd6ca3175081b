package app.editmessage

import app.serializers.JsonHolder
import app.providers.JsonElement2
import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.businessv2.model.CommonUseFaceParam

data class MakeupEditMessageInput(
    val asset: PictureAssetBase,
    val lookId: String,
    val faces: List<CommonUseFaceParam>,
    val faceIndex: List<Int>,
) : K7_2() {

    /**
     * Returns the asset given at construction.
     */
    override fun b(): PictureAssetBase {
        return asset
    }

    // Serializes this input as its JSON form
    override fun c(): JsonElement2 {
        // Builds the business-model input from this one: asset.url becomes originalUrl, asset.id
        // becomes assetId, and faces and faceIndex pass through unchanged.
        return JsonHolder.json.encode(
            com.renvozo.picchi.businessv2.model.MakeupEditMessageInput.serializer(),
            com.renvozo.picchi.businessv2.model.MakeupEditMessageInput(
                originalUrl = asset.url,
                isNotSafe = asset.isNotSafe,
                lookId = lookId,
                assetId = asset.id,
                faces = faces,
                faceIndex = faceIndex,
            )
        )
    }
}
