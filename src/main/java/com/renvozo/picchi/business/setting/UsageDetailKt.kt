/*
 * Loads reward-token usage progress through settingsCase and turns it into a UsageDetailConfig for
 * the usage-detail page. requestRewardTokenProgress unwraps a success or throws
 * UsageDetailRequestError with the error code. defaultUsageDetailConfig builds a base from string
 * resources, sign-in state and premium status. toUsageDetailConfig copies that base and fills in
 * the upgrade text, usage rows and rules from the response.
 */
package com.renvozo.picchi.business.setting

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.settings.RewardTokenProgressResponse
import com.renvozo.picchi.foundation.service.VipManager

suspend fun requestRewardTokenProgress(): RewardTokenProgressResponse {
    // An error result becomes an exception, so callers must catch UsageDetailRequestError.
    return when (val result = Picchi.settingsCase.getRewardTokenProgress()) {
        is OperationResult.SuccessResult2 -> result.data
        is OperationResult.ErrorResult -> throw UsageDetailRequestError(result.errorCode)
    }
}

fun defaultUsageDetailConfig(stringProvider: (Int) -> String, isSignedIn: Boolean): UsageDetailConfig {
    // Premium status is read at call time and only decides the usage group title.
    val isPro = VipManager.isPremiumMember()
    return UsageDetailConfig(
        pageTitle = stringProvider(R.string.picchi_usage_detail),
        upgradeCard = UsageDetailUpgradeCardConfig(
            title = "",
            buttonTitle = stringProvider(R.string.picchi_view_upgrade_details),
            visible = isSignedIn
        ),
        usageGroupTitle = stringProvider(
            if (isPro) R.string.picchi_upgrade_content else R.string.picchi_membership_entitlement_usage
        ),
        items = emptyList(),
        quotaPackPromptVisible = true,
        quotaPackPrefix = stringProvider(R.string.picchi_exclusive_quota_pack),
        quotaPackActionTitle = stringProvider(R.string.picchi_buy_now),
        helpTitle = "会员使用进度说明",
        helpMessage = "这里展示会员权益使用进度，具体说明待后台配置。",
        usageRulesHtml = ""
    )
}

fun RewardTokenProgressResponse.toUsageDetailConfig(
    isSignedIn: Boolean,
    stringProvider: (Int) -> String
): UsageDetailConfig {
    // The fallback supplies the page title, group title, quota-pack texts and help texts, which
    // the response does not set.
    val fallback = defaultUsageDetailConfig(stringProvider, isSignedIn)
    return fallback.copy(
        upgradeCard = fallback.upgradeCard.copy(
            title = vipUpgradeText
        ),
        items = items.map { item ->
            val progress = item.progress.coerceIn(0.0, 100.0)
            // Progress is clamped to 0–100 before use: 150 becomes 100 and a 1.0f bar, and −5
            // becomes 0. The percent text trims the Double's form, so 50.0 gives "50".
            UsageDetailItem(
                id = item.name,
                title = item.title.ifBlank { item.name },
                rightDetail = if (item.showMultiplier) {
                    val template = stringProvider(R.string.picchi_generation_cost_multiplier)
                    val multiplier = item.multiplier
                    // toLong truncates, so only whole values equal their truncation: 2.0 prints as
                    // "2".
                    val wholeMultiplier = multiplier.toLong()
                    // Whole multipliers are shown without a decimal part
                    template.format(
                        if (multiplier == wholeMultiplier.toDouble()) {
                            wholeMultiplier.toString()
                        } else {
                            // Non-whole values keep their decimals, so 1.5 prints as "1.5".
                            multiplier.toString().trimEnd('0').trimEnd('.')
                        }
                    )
                } else {
                    ""
                },
                leftDetail = item.subtitle,
                progress = (progress / 100.0).toFloat(),
                usedPercent = progress,
                usedPercentText = stringProvider(R.string.picchi_used_percent)
                    .format(progress.toString().trimEnd('0').trimEnd('.'))
            )
        },
        helpTitle = fallback.helpTitle,
        helpMessage = fallback.helpMessage,
        usageRulesHtml = usageRules
    )
}
