package com.renvozo.picchi.business.guest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 游客状态：服务端分配的游客编号及剩余额度，由 GuestStateStore 以 JSON 保存。
 * 额度为 null 表示服务端未下发。
 */
@Serializable
data class GuestState(
    @SerialName("gnum")
    val gnum: String = "",
    @SerialName("remaining_project_creates")
    val remainingProjectCreates: Int? = null,
    @SerialName("remaining_free_generations")
    val remainingFreeGenerations: Int? = null
)
