package http.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both counts fall back to 0 when the server omits them.
 */
@Serializable
data class FeedBackUnreadCountRes(
    @SerialName("feedback_unread_num")
    val feedbackUnreadNum: Int = 0,
    @SerialName("online_unread_num")
    val onlineUnreadNum: Int = 0
)
