package app.editmessage

import app.serializers.JsonHolder
import app.output.MakeupEditMessageOutputBase
import app.providers.JsonElement2
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo

data class MakeupEditMessageOutput(
    override val asset: PictureAssetBase,
    val durationInfo: TaskDurationInfo?,
) : MakeupEditMessageOutputBase() {

    override fun toSerialized(): JsonElement2 {
        // The asset's url is stored as maskUrl and its id as bodyId; durationInfo is passed
        // through even when null.
        return JsonHolder.json.encode(
            MakeupEditMessageOutput2.serializer(),
            MakeupEditMessageOutput2(
                maskUrl = asset.url,
                isNotSafe = asset.isNotSafe,
                bodyId = asset.id,
                durationInfo = durationInfo,
            )
        )
    }
}
