/*
 * Calls onExposure at once, exactly once per invocation, with no deduplication here.
 */
package com.renvozo.picchi.business.lora.view

/**
 * LoraTrialRewardEntryButton 曝光时执行的回调。
 */
internal fun loraTrialRewardEntryExposure(onExposure: () -> Unit) {
    onExposure()
}
