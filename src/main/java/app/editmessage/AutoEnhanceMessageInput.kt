/*
 * Holds an auto-enhance request: a picture asset, an enhance mode, and an optional scene and face
 * list. encode flattens these into an AutoEnhanceMessageInput2 and serializes it with the shared
 * JsonHolder.json instance.
 */
package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import com.renvozo.picchi.businessv2.main.message.FaceParam
import com.renvozo.picchi.businessv2.model.AutoEnhanceMode
import kotlinx.serialization.json.JsonElement

data class AutoEnhanceMessageInput(
    override val asset: PictureAssetBase,
    val mode: AutoEnhanceMode,
    val scene: Int?,
    val faces: List<FaceParam>?
) : MessageInput() {

    /**
     * The asset is split into url, unsafe flag and id, and the mode is written through its value
     * property; scene and faces pass through unchanged and may be null.
     */
    override fun encode(): JsonElement {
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
