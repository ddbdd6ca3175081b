/*
 * Runs one of three no-argument actions picked by kind: 0 builds a recycler view from an
 * AccountSdkChooseCityFragment, 1 refreshes a HomeViewModel, and any other value treats target as
 * a Context and copies the access token to the clipboard. target is cast to the class each branch
 * expects, so a mismatched kind and target throws ClassCastException.
 */
package com.renvozo.library.account.city.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.foundation.service.AccountManager
import toast.ToastUtil

/**
 * No-argument function object whose behaviour is chosen by [kind].
 */
class SwitchingFunction0(
    val target: Any?,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        var res: Any? = null
        when(kind) {
            0 -> {
                res = (target as AccountSdkChooseCityFragment).createRecyclerView()
            }
            1 -> {
                (target as HomeViewModel).refresh()
                res = Unit
            }
            else -> {
                // Copies the current access token (or a fallback text) to the clipboard
                val context = target as Context
                val token = AccountManager.getAccessToken() ?: "\u62ff\u4e0d\u5230AccessToken"
                // The literal "clipboard" is the value of Context.CLIPBOARD_SERVICE; the cast
                // fails if the returned service is not a ClipboardManager.
                val clipboard = context.getSystemService("clipboard") as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("label", token))
                ToastUtil.show("\u590d\u5236\u6210\u529f")
                // Branches that only have side effects return Unit, matching what a Kotlin () ->
                // Unit lambda would return.
                res = Unit
            }
        }
        return res
    }
}
