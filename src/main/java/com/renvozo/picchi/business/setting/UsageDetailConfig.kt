/*
 * Holds the texts and flags the usage detail page renders: titles, upgrade card, usage items,
 * quota pack prompt, help text and rules HTML.
 */
package com.renvozo.picchi.business.setting

data class UsageDetailConfig(
    val pageTitle: String,
    val upgradeCard: UsageDetailUpgradeCardConfig,
    val usageGroupTitle: String,
    val items: List<UsageDetailItem>,
    val quotaPackPromptVisible: Boolean,
    val quotaPackPrefix: String,
    val quotaPackActionTitle: String,
    val helpTitle: String,
    val helpMessage: String,
    val usageRulesHtml: String,
)
