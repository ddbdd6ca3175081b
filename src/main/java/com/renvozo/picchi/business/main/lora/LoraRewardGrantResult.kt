/*
 * Outcomes of a reward grant, each mapped to an integer code; UNKNOWN uses -1.
 */
package com.renvozo.picchi.business.main.lora

// 奖励发放结果
enum class LoraRewardGrantResult(val value: Int) {
    PENDING(0),
    SUCCESS(1),
    FAILED(2),
    UNKNOWN(-1);

    companion object
}
