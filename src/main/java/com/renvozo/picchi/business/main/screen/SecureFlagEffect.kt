/*
 * DisposableEffect body that adds FLAG_SECURE to the activity window when isSecure is true and
 * clears it otherwise. It returns a result that removes the flag again on dispose.
 */
package com.renvozo.picchi.business.main.screen

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class SecureFlagEffect(
    private val context: Context,
    private val isSecure: Boolean
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // A context that is not an Activity gives a null window, so neither the flag change nor
        // the later cleanup does anything.
        val window = (context as? Activity)?.window
        if (isSecure) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        return SecureFlagDisposable(window, isSecure)
    }
}
