/*
 * Describes the input of a preset edit: the source picture, the chosen preset and any faces,
 * encoded to JSON.
 */
package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import com.renvozo.picchi.businessv2.main.message.FaceParam
import kotlinx.serialization.json.JsonElement

/**
 * 图片编辑输入
 */
public data class PresetEditMessageInput(
    public override val asset: PictureAssetBase,
    public val presetId: String,
    public val faces: List<FaceParam>?,
) : MessageInput() {

    /**
     * presetId is written as preset_id, and faces is passed through as given, possibly null.
     */
    override fun encode(): JsonElement {
        // Flattens the asset into its url, isNotSafe flag and id alongside the preset fields,
        // using the shared JsonHolder configuration.
        return JsonHolder.json.encodeToJsonElement(
            PresetEditMessageInputSerializer.serializer(),
            PresetEditMessageInputSerializer(
                url = asset.url,
                isNotSafe = asset.isNotSafe,
                presetId = presetId,
                faces = faces,
                assetId = asset.id,
            ),
        )
    }
}
