package app.editmessage

import app.providers.JsonElement2
import app.serializers.JsonHolder
import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.businessv2.ext.toBaseMessageOutput
import com.renvozo.picchi.businessv2.model.CommonMessageData

/**
 * Holds a single asset; both overrides derive from it, so equality depends on asset alone.
 */
data class InitialMessageInput(
    val asset: PictureAssetBase
): K7_2() {
    /**
     * 图片 Asset
     */
    override fun b(): PictureAssetBase {
        return asset
    }

    /**
     * 将 asset 转为 CommonMessageData 后序列化为 JSON
     */
    override fun c(): JsonElement2 {
        val commonMessageData = asset.toBaseMessageOutput(null)
        // Encoded with the shared JsonHolder.json, matching InitialMessageOutput.toJsonElement.
        return JsonHolder.json.encodeToJsonElement(
            CommonMessageData.serializer(),
            commonMessageData
        )
    }
}
