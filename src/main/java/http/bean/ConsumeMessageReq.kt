package http.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 消耗消息额度请求（与撤回请求同形：消息 id 列表）
@Serializable
@SerialName("com.renvozo.picchi.foundation.http.bean.ConsumeMessageReq")
data class ConsumeMessageReq(
    @SerialName("message_ids")
    val messageIds: List<String>
)
