package agent.edit

import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 美型编辑的输出序列化数据类
 *
 * @param url 资源URL
 * @param isNotSafe 是否为不安全内容
 * @param assetId 资源ID
 * @param durationInfo 耗时信息
 */
@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.MakeupEditMessageOutputSerializer")
data class MakeupEditMessageOutputSerializer(
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    @SerialName("asset_id")
    val assetId: String? = null,
    @SerialName("duration")
    val durationInfo: TaskDurationInfo? = null
)
