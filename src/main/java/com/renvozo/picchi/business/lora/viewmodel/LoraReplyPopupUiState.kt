/*
 * Immutable popup state: a reward-success flag, reply text and task id.
 */
package com.renvozo.picchi.business.lora.viewmodel

data class LoraReplyPopupUiState(
    val rewardSuccess: Boolean,
    val reply: String,
    val taskId: String
)
