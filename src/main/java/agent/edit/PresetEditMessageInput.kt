/*
 * Holds a preset edit's source asset, preset ID and detected faces, and encodes them as a
 * PresetEditMessageInput2.
 */
package agent.edit

import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.businessv2.main.message.FaceDetectResult
import kotlinx.serialization.json.JsonElement
import serialization.JsonConfig

/**
 * 预设编辑消息输入
 * @property presetId 预设 ID
 * @property faces 人脸列表，可为空
 */
data class PresetEditMessageInput(
    private val asset: AssetRecord,
    val presetId: String,
    val faces: List<FaceDetectResult>?,
) : K7_2() {
    /**
     * Returns the private asset record unchanged.
     */
    override fun b(): AssetRecord = asset

    /**
     * Of the asset, only its url, isNotSafe flag and id are encoded, together with presetId and
     * faces, using the JsonConfig.json settings.
     */
    override fun c(): JsonElement = JsonConfig.json.encodeToJsonElement(
        PresetEditMessageInput2.serializer(),
        PresetEditMessageInput2(
            asset.url,
            asset.isNotSafe,
            presetId,
            faces,
            asset.id
        )
    )
}
