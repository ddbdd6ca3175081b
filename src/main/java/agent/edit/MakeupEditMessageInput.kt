/*
 * Pairs a source asset with a look id and encodes them to JSON through
 * MakeupEditMessageInputSerializer.
 */
package agent.edit

import com.google.android.gms.internal.mlkit_common.K7_2
import json.JsonConfig
import kotlinx.serialization.json.JsonElement

data class MakeupEditMessageInput(
    override val asset: AssetRecord,
    val lookId: String,
) : K7_2() {
    override fun toJson(): JsonElement {
        // faces and faceIndex are not set here, so they keep their null defaults.
        val data = MakeupEditMessageInputSerializer(
            url = asset.url,
            isNotSafe = asset.isNotSafe,
            lookId = lookId,
            assetId = asset.id
        )
        return JsonConfig.variable.encodeToJsonElement(MakeupEditMessageInputSerializer.serializer(), data)
    }
}
