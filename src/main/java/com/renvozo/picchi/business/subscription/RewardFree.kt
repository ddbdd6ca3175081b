/*
 * Five integer counts, each zero unless given.
 */
package com.renvozo.picchi.business.subscription

data class RewardFree(
    val agentToken: Int=0,
    val loraToken: Int=0,
    val freeBalance:Int=0,
    val trialBalance:Int=0,
    val paidBalance:Int=0
)
