/*
 * Whether the upgrade card is shown, plus its title and button text.
 */
package com.renvozo.picchi.business.setting

data class UsageDetailUpgradeCardConfig(
    val visible: Boolean,
    val title: String,
    val buttonTitle: String
)
