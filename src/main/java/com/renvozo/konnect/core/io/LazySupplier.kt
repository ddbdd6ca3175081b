/*
 * Acts as a zero-argument function whose behaviour depends on kind. A kind of 0 returns the
 * external cache directory path, or the internal cache path when there is none. Any other value
 * runs a clipboard action against a Context owner.
 */
package com.renvozo.konnect.core.io

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import appcontext.AppContextHolder
import com.renvozo.picchi.foundation.service.AccountManager
import toast.ToastUtil

class LazySupplier(private val owner: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            // For kind 0, owner must be a StoragePaths, or this cast throws ClassCastException.
            0 -> with(owner as StoragePaths) {
                AppContextHolder.context.externalCacheDir?.absolutePath
                    ?: AppContextHolder.context.cacheDir.absolutePath
            }
            else -> {
                // Copies the account id to the clipboard and shows a toast
                val context = owner as Context
                val accountId = AccountManager.getUserId()
                val clipboard = context.getSystemService("clipboard") as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("label", accountId))
                ToastUtil.show("\u590d\u5236\u6210\u529f")
                Unit
            }
        }
}
