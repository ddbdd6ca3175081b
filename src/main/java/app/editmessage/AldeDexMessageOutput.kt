/*
 * Message output for an AldeDex result whose encoding reuses the common message data shape built
 * from the asset rather than a class of its own.
 */
package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import com.renvozo.picchi.businessv2.ext.toBaseMessageOutput
import com.renvozo.picchi.businessv2.model.CommonMessageDataSerializer
import kotlinx.serialization.json.JsonElement

data class AldeDexMessageOutput(
    override val asset: PictureAssetBase
) : MessageOutput() {

    override fun encode(): JsonElement {
        return JsonHolder.json.encodeToJsonElement(
            CommonMessageDataSerializer.serializer(),
            asset.toBaseMessageOutput(null)
        )
    }
}
