/*
 * Copies three fields of the AIGC JSON object into the SDK's MetadataAIGC when the callback runs
 * during Live Photo creation.
 */
package com.renvozo.picchi.foundation.service.livephoto

import com.renvozo.library.livephoto.aigc.AigcCallback
import com.renvozo.library.livephoto.aigc.MetadataAIGC
import org.json.JSONObject

/**
 * Live Photo AIGC 回调填充器。
 */
internal class AigcMetadataFiller(private val json: JSONObject) : AigcCallback {
    /**
     * 将业务侧生成的 JSON 内容映射到 SDK 的 `MetadataAIGC` 对象。
     */
    override fun onMetadataAIGC(aigc: MetadataAIGC) {
        // optString gives an empty string for an absent key instead of throwing, so a missing
        // field never aborts the callback.
        aigc.contentPropagator = json.optString("ContentPropagator")
        aigc.propagateID = json.optString("PropagateID")
        aigc.reservedCode2 = json.optString("ReservedCode2")
    }
}
