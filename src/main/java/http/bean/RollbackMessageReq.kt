package http.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 撤回消息请求
@Serializable
@SerialName("com.renvozo.picchi.foundation.http.bean.RollbackMessageReq")
data class RollbackMessageReq(
    @SerialName("message_ids")
    val messageIds:List<String>
)
