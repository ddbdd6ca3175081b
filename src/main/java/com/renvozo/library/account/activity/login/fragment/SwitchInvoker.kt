/*
 * Wraps one of five fixed calls as a no-argument function. The selector picks the branch, and the
 * target is cast to the type that branch needs, so a mismatched pair throws ClassCastException
 * when the function is invoked.
 */
package com.renvozo.library.account.activity.login.fragment

import android.app.Application

import coil3.memory.MemoryCache

import com.renvozo.picchi.business.lora.view.dialog.UploadState

import io.ktor.http.Url

class SwitchInvoker(
    private val target: Any,
    private val selector: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (selector) {
            0 -> {
                return AccountSdkSmsInputFragment.obtainAgreeRuleViewModel(target as AccountSdkSmsInputFragment)
            }
            1 -> {
                return (target as UploadState.Uploading).progress
            }
            2 -> {
                return ((target as com.airbnb.lottie.compose.b_2).value as Number).toFloat()
            }
            3 -> {
                // Builds a coil memory cache sized by maxSizePercent from the given Application
                // context.
                return MemoryCache.Builder().maxSizePercent(target as Application).build()
            }
            else -> {
                return Url.a(target as Url)
            }
        }
    }
}
