/*
 * Holds the inputs of an agent edit message. Through the overridden members it hands back its
 * asset and packs its fields into a serialized AgentEditInput.
 */
package agent.edit

import ac.h_2
import com.google.android.gms.internal.mlkit_common.K7_2
import config.JsonConfig

data class AgentEditMessageInput(
    val asset: AssetRecord,
    val prompt: String?,
    val intentList: h_2,
    val finalResponse: String,
    val taskId: String?,
    val planTaskId: String?,
    val isUseLora: Boolean,
    val loraStatus: Int?,
    val useWholeColor: Boolean?,
    val isCommentModel: Boolean,
) : K7_2() {
    override fun b(): AssetRecord = asset

    // 将输入编码为JSON元素
    override fun c(): h_2 {
        // The asset is split into its mimeType, isReady and url, with url placed last. Because the
        // arguments are positional, their order must match AgentEditInput's constructor.
        return JsonConfig.json.g(AgentEditInput.serializer(), AgentEditInput(
            asset.mimeType,
            asset.isReady,
            prompt,
            intentList,
            finalResponse,
            taskId,
            planTaskId,
            isUseLora,
            loraStatus,
            useWholeColor,
            isCommentModel,
            asset.url,
        ))
    }
}
