package agent.edit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import params.EditParams

/**
 * 原生编辑的输入数据序列化数据类
 *
 * @param url 资源URL
 * @param isNotSafe 是否为不安全内容
 * @param params 编辑参数
 * @param assetId 资源ID
 */
@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.AldeDexMessageInputSerializer")
data class AldeDexMessageInputSerializer(
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    @SerialName("parameters")
    val params: EditParams? = null,
    @SerialName("asset_id")
    val assetId: String? = null,
)
