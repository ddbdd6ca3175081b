/*
 * Derives the user's VIP state from three flags in the "subscription" preferences store;
 * isVipRestricted and isVipEffective read the same keys with the same defaults.
 */
package com.renvozo.picchi.business.subscription

import com.renvozo.picchi.basic.VersionRepository
import app.prefs.Prefs
import app.prefs.PrefsWrapper

object SubscriptionRepo : VersionRepository() {

    const val TAG = "SubscriptionRepo"

    const val VERSION = 1

    override val repoName: String = TAG

    override val targetVersion: Int = VERSION

    @JvmField
    val store: PrefsWrapper = Prefs.NamedPrefs.of("subscription")

    @JvmStatic
    fun isVipRestricted(): Boolean {
        val isVip = store.getBoolean("user_is_vip", false)
        val useVip = store.getBoolean("user_use_vip", true)
        val limitType = store.getLong("user_limit_type")
        return isVip && !useVip && limitType != 0L
    }

    @JvmStatic
    fun hasValidContract(): Boolean {
        return store.getBoolean("user_valid_contract", false)
    }

    @JvmStatic
    fun isVipEffective(): Boolean {
        // 取出当前用户的VIP状态
        val isVip = store.getBoolean("user_is_vip", false)
        // 取出VIP是否使用中
        val useVip = store.getBoolean("user_use_vip", true)
        // 取出VIP的限制类型
        val limitType = store.getLong("user_limit_type")
        // Past the leading isVip &&, !isVip is always false, so this is isVip && (useVip ||
        // limitType == 0): for a VIP it is exactly the opposite of isVipRestricted, and a non-VIP
        // gets false from both.
        return isVip && (!isVip || useVip || (limitType == 0L))
    }
}
