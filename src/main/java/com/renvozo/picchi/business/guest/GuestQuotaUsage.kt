package com.renvozo.picchi.business.guest

import kotlinx.serialization.Serializable

/** 游客额度使用情况：剩余免费导出与预览次数，由 GuestStateStore 以 JSON 保存。 */
@Serializable
data class GuestQuotaUsage(
    val remainingFreeExports: Int,
    val remainingPreviews: Int,
)
