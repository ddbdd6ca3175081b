/*
 * Encodes a Lora edit result, a plain asset and a colored one plus optional timing, by copying
 * their fields into the flat serializable record and encoding that with the shared Json instance.
 */
package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.json.JsonElement

data class LoraEditMessageOutput(override val asset: PictureAssetBase, val assetWithColor: PictureAssetBase, val durationInfo: TaskDurationInfo?) : MessageOutput() {

	override fun encode(): JsonElement {
		// The arguments are positional, so they must follow the record's order: plain url, plain
		// flag, color url, color flag, then both ids.
		val loraEditMessageOutputSerializable = LoraEditMessageOutputSerializable(
			asset.url,
			asset.isNotSafe,
			assetWithColor.url,
			assetWithColor.isNotSafe,
			asset.id,
			assetWithColor.id,
			durationInfo
		)
		return JsonHolder.json.encodeToJsonElement(LoraEditMessageOutputSerializable.serializer(), loraEditMessageOutputSerializable)
	}

}
