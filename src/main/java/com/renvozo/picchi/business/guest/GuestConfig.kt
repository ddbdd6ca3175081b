package com.renvozo.picchi.business.guest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 本机游客编号的使用记录；isGuestUsed 为 false 时，未登录的海外游客会加载游客项目。
 */
@Serializable
data class GuestConfig(
    @SerialName("guest_id")
    val guestId: String,
    @SerialName("is_guest_used")
    val isGuestUsed: Boolean = false
)
