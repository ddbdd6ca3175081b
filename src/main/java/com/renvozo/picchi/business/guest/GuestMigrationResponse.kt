package com.renvozo.picchi.business.guest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 游客迁移接口返回数据。
 */
@Serializable
data class GuestMigrationResponse(
    @SerialName("target_uid")
    val targetUid: Long = 0L,
    @SerialName("already_migrated")
    val alreadyMigrated: Boolean = false
)
