package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Lora物料是否可消耗的体验次数
 */
@Serializable
data class LoraTrialCheckRes(
    @SerialName("claim_record")
    val claimRecord: LoraTrialClaimRes? = null,
    val claimed: Boolean = false,
    @SerialName("infer_limit")
    val inferLimit: Int = 0,
    val matched: Boolean = false,
    val strategy: LoraTrialStrategy? = null,
)
