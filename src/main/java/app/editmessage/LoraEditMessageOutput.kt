package app.editmessage

import app.compose2.EditBase
import app.serializers.JsonHolder
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.json.JsonElement

data class LoraEditMessageOutput(override val asset: PictureAssetBase, val assetWithColor: PictureAssetBase, val durationInfo: TaskDurationInfo?) : EditBase() {

	override fun toJsonElement(): JsonElement {
		// Arguments are positional and must follow the serializer's field order; the two id
		// Strings could be swapped without a compile error.
		val loraEditMessageOutputSerializable = LoraEditMessageOutputSerializer(
			asset.url,
			asset.isNotSafe(),
			assetWithColor.url,
			assetWithColor.isNotSafe(),
			asset.id,
			assetWithColor.id,
			durationInfo
		)
		return JsonHolder.json.encodeToJsonElement(LoraEditMessageOutputSerializer.serializer(), loraEditMessageOutputSerializable)
	}

}
