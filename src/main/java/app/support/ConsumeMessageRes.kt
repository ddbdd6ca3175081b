package app.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.foundation.http.bean.ConsumeMessageRes")
data class ConsumeMessageRes(
    val results: List<NotifyType> = emptyList(),
    @SerialName("total_token")
    val totalToken: Int = 0
)
