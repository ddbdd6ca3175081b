/*
 * Serializable wire form of an analytics message input, with snake_case keys for the flag and id.
 * Every property has a default, so decoding JSON that lacks a key yields an empty url or a null.
 */
package app.editmessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * AnalyticsMessageInputDto
 *
 * - url : 图片地址
 * - isNotSafe : 是否不安全
 * - prompt : 提示词（可选）
 * - useWholeColor : 是否需要整体调色
 * - assetId : 资产ID
 */

@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.AnalyticsMessageInputSerializer")
data class AnalyticsMessageInputDto(
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    val prompt: String? = null,
    @SerialName("use_whole_color")
    val useWholeColor: Boolean? = null,
    @SerialName("asset_id")
    val assetId: String? = null,
) {
    /**
     * Prints a label that differs from the class name.
     */
    override fun toString(): String {
        return "AnalyticsMessageInputSerializer(url=$url, isNotSafe=$isNotSafe, prompt=$prompt, useWholeColor=$useWholeColor, assetId=$assetId)"
    }
}
