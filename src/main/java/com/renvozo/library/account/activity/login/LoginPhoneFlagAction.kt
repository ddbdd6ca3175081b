/*
 * Kind 0 returns `flagLayout` of the phone login activity. Any other kind sets the `BooleanRef`
 * target to true and returns Unit.
 */
package com.renvozo.library.account.activity.login

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

class LoginPhoneFlagAction(val target: Any, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> AccountSdkLoginPhoneActivity.flagLayout(target as AccountSdkLoginPhoneActivity)
        else -> {
            (target as Ref.BooleanRef).element = true
            Unit
        }
    }
}
