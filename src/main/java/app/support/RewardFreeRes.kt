package app.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.foundation.http.bean.RewardFreeRes")
data class RewardFreeRes(
    @SerialName("picchi_agent_token")
    val agentToken: Int = 0,
    @SerialName("picchi_lora_token")
    val loraToken: Int = 0,
    @SerialName("free_balance")
    val freeBalance: Int = 0,
    @SerialName("trial_balance")
    val trialBalance: Int = 0,
    @SerialName("paid_balance")
    val paidBalance: Int = 0
)
