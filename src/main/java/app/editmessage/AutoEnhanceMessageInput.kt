package app.editmessage

import app.serializers.JsonHolder
import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.businessv2.main.message.FaceParam
import com.renvozo.picchi.businessv2.model.AutoEnhanceMode
import kotlinx.serialization.json.JsonElement

internal data class AutoEnhanceMessageInput(
    val asset: PictureAssetBase,
    val mode: AutoEnhanceMode,
    val scene: Int?,
    val faces: List<FaceParam>?
) : K7_2() {
    override fun b(): PictureAssetBase {
        return asset
    }

    /**
     * Arguments are positional, so their order must match AutoEnhanceMessageInput2's constructor.
     * Mode is sent as mode.value, and asset.id comes last.
     */
    override fun c(): JsonElement {
        return JsonHolder.json.encodeToJsonElement(
            AutoEnhanceMessageInput2.serializer(),
            AutoEnhanceMessageInput2(
                asset.url,
                asset.isNotSafe,
                mode.value,
                scene,
                faces,
                asset.id
            )
        )
    }

}
