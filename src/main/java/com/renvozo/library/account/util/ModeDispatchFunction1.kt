/*
 * Runs a one-argument callback whose action is picked by mode when it is invoked.
 */
package com.renvozo.library.account.util

/**
 * 根据 mode 执行对应的单参数回调
 */
class ModeDispatchFunction1(val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> {
            AccountEmailSubscribeStatusUtil.formatStackTraceElement(p1 as StackTraceElement?)
        }

        else -> {
            // Any mode other than 0 lands here and expects p1 to be a string callback.
            val emit = p1 as (String) -> Unit
            emit("picture_asset")
        }
    }
}
