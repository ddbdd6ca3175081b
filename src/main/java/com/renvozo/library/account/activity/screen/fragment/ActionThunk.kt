/*
 * Runs a deferred call by kind. Kind 0 calls ScreenSsoFragment.runWithActivity, and kind 1 feeds a
 * LoraItem to a stored consumer. Other kinds hand the source's listener an event value held in a
 * Ref.
 */
package com.renvozo.library.account.activity.screen.fragment

import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.picchi.business.main.lora.LoraItem
import events.EventSource
import events.EventValue
import kotlin.jvm.internal.Ref

/**
 * 按 kind 分派的无参回调
 */
class ThunksActionThunk(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : () -> Any? {


    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> ScreenSsoFragment.runWithActivity(target as ScreenSsoFragment, argument as BaseAccountSdkActivity)
        1 -> {
            (target as (LoraItem) -> Unit).invoke(argument as LoraItem)
            Unit
        }
        else -> {
            val source = target as EventSource
            // The ref's element is read when the thunk runs, not when it is built, so the latest
            // value written to it is delivered.
            val ref = argument as Ref.ObjectRef<*>
            source.listener.onEvent(source, ref.element as EventValue)
            Unit
        }
    }

}
