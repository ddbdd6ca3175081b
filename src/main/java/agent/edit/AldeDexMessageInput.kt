package agent.edit

import com.google.android.gms.internal.mlkit_common.K7_2
import config.JsonConfig
import kotlinx.serialization.json.JsonElement
import params.EditParams

data class AldeDexMessageInput(
    private val asset: AssetRecord,
    private val params: EditParams
) : K7_2() {

    override fun b(): AssetRecord {
        return asset
    }

    /**
     * Builds the serializer data from the wrapped asset and params and encodes it with the shared
     * JsonConfig.json instance.
     */
    override fun c(): JsonElement {
        val data = AldeDexMessageInputSerializer(
            url = asset.url,
            isNotSafe = asset.isReady,
            params = params,
            assetId = asset.assetId
        )

        return JsonConfig.json.encodeToJsonElement(AldeDexMessageInputSerializer.serializer(), data)
    }

}
