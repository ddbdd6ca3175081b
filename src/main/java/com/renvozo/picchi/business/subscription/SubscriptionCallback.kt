package com.renvozo.picchi.business.subscription

import com.renvozo.picchi.foundation.db.DatabaseHolder

/**
 * 按 kind 分派的回调：0 = 订阅弹窗点击会员协议（target 为弹窗），其余 = 取本地数据库（target 为 DatabaseHolder）。
 */
class SubscriptionCallback(
    val target: Any,
    val kind: Int
) : () -> Any {
    /**
     * Every branch must produce a value because the type is () -> Any. Kind 0 yields Unit, and any
     * other kind yields the holder's database.
     */
    override operator fun invoke(): Any = when (kind) {
        0 -> {
            // A kind of 0 paired with any target other than the shop dialog throws
            // ClassCastException.
            val shop = target as SubscriptionShopDialogFragment
            com.renvozo.picchi.foundation.util.SafeLogger.debug(
                "SubscriptionShopDialogFragment",
                "点击会员协议"
            )
            // With no listener set, the click is only logged.
            shop.onMembershipAgreementClick?.invoke()
            Unit
        }
        // The database itself is built once, by DatabaseHolder.
        else -> (target as DatabaseHolder).queryDatabase
    }
}
