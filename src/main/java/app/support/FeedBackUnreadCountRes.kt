package app.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.foundation.http.bean.FeedBackUnreadCountRes")
data class FeedBackUnreadCountRes(
    @SerialName("feedback_unread_num")
    val feedbackUnreadNum: Int = 0,
    @SerialName("online_unread_num")
    val onlineUnreadNum: Int = 0
)
