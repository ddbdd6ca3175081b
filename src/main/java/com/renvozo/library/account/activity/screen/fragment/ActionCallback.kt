/*
 * Routes a one-argument callback by kind. Kind 0 passes the value to
 * SmsLoginFragment.showVerifyPhone. Any other kind places the target Placeable at the origin.
 */
package com.renvozo.library.account.activity.screen.fragment

import androidx.compose.ui.layout.Placeable
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean

/**
 * 按 kind 分派的单参回调
 */
class ThunksActionCallback(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(returnedValue: Any?): Any? {
        return when (kind) {
            0 -> SmsLoginFragment.showVerifyPhone(
                target as SmsLoginFragment, returnedValue as AccountSdkVerifyPhoneDataBean?
            )
            else -> {
                // Here the argument must be a PlacementScope, because place is only callable with
                // that receiver.
                with(returnedValue as Placeable.PlacementScope) {
                    (target as Placeable).place(0, 0)
                }
                Unit
            }
        }
    }

}
