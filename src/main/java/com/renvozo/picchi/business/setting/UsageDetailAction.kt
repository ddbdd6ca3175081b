/*
 * Two-value enum of the actions on the usage detail screen.
 */
package com.renvozo.picchi.business.setting

enum class UsageDetailAction {
    UPGRADE,
    QUOTA_PACK
}
