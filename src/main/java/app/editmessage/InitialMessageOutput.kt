package app.editmessage

import app.compose2.EditBase
import app.providers.JsonElement2
import app.serializers.JsonHolder
import com.renvozo.picchi.businessv2.ext.toBaseMessageOutput
import com.renvozo.picchi.businessv2.model.CommonMessageData
import dev.drewhamilton.poko.Poko

/**
 * 初始化图片的描述
 */
@Poko
class InitialMessageOutput(
    override val asset: PictureAssetBase
): EditBase() {
    /**
     * 将 asset 转为 CommonMessageData 后序列化为 JSON
     */
    override fun toJsonElement(): JsonElement2 {
        // Same conversion as InitialMessageInput, so input and output encode an asset identically.
        val commonMessageData = asset.toBaseMessageOutput(null)
        return JsonHolder.json.encodeToJsonElement(
            CommonMessageData.serializer(),
            commonMessageData
        )
    }
}
