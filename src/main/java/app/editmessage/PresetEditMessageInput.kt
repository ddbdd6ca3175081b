package app.editmessage

import app.serializers.JsonHolder
import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.businessv2.main.message.FaceParam
import kotlinx.serialization.json.JsonElement

/**
 * 图片编辑输入
 */
public data class PresetEditMessageInput(
    public val asset: PictureAssetBase,
    public val presetId: String,
    public val faces: List<FaceParam>?,
) : K7_2() {

    /**
     * Returns the input asset itself.
     */
    override fun b(): PictureAssetBase = asset

    /**
     * presetId is written as user_request, and faces is passed through as given, possibly null.
     */
    override fun c(): JsonElement {
        return JsonHolder.json.encodeToJsonElement(
            SpotlightSpacing.serializer(),
            SpotlightSpacing(
                imageUrl = asset.url,
                is_not_safe = asset.isNotSafe,
                user_request = presetId,
                faces = faces,
                resource_asset_id = asset.id,
            ),
        )
    }
}
