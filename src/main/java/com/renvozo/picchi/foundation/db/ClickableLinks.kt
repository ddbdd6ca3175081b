/*
 * Runs one of two actions on a single argument, chosen by kind: kind 0 treats the argument as a
 * function and calls it with "conversation", and any other kind starts a VIP info fetch through
 * VipManager's pay window.
 */
package com.renvozo.picchi.foundation.db

import androidx.compose.material3.X8_2
import com.renvozo.picchi.foundation.service.CallbackInvoker
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.VipPayWindow

class ClickableLinks(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Any argument that is not a one-argument function makes this cast fail.
                val function = p1 as (Any?) -> Any?
                function.invoke("conversation")
            }
            else -> {
                // the argument must be a non-null Boolean
                (p1 as Boolean).javaClass
                val manager = VipManager
                val completion = X8_2(1)
                manager.javaClass
                val payWindow: VipPayWindow = VipManager.vipPayWindow
                payWindow.javaClass
                // Each call builds a new completion and wraps it in a CallbackInvoker with kind 0
                // before the fetch starts.
                payWindow.fetchVipInfo(CallbackInvoker(completion, 0))
            }
        }
    }
}
