package com.renvozo.picchi.business.main.lora

/**
 * LoraBuyState
 * 购买相关的 UI 状态
 */
sealed class LoraBuyState {
    /**
     * These stateless states are singletons, so compare them by identity or type.
     */
    object NotRated : LoraBuyState()
    object Satisfied : LoraBuyState()
    object DissatisfiedBasic : LoraBuyState()
    /**
     * 带申诉状态的不满意状态, appealStatus 默认为 NONE
     */
    data class BuyDissatisfied(
        val appealStatus: LoraAppealStatus = LoraAppealStatus.NONE
    ) : LoraBuyState()
}
