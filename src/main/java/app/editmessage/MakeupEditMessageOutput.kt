/*
 * Describes the result of a makeup edit and converts it to JSON through the
 * MakeupEditMessageOutput2 serializable form.
 */
package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import kotlinx.serialization.json.JsonElement
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo

data class MakeupEditMessageOutput(
    override val asset: PictureAssetBase,
    val durationInfo: TaskDurationInfo?,
) : MessageOutput() {

    /**
     * Flattens the asset into url, isNotSafe and assetId beside durationInfo rather than passing
     * the asset itself, and a null durationInfo is passed on as null.
     */
    override fun encode(): JsonElement {
        return JsonHolder.json.encodeToJsonElement(
            MakeupEditMessageOutput2.serializer(),
            MakeupEditMessageOutput2(
                url = asset.url,
                isNotSafe = asset.isNotSafe,
                assetId = asset.id,
                durationInfo = durationInfo,
            )
        )
    }
}
