/*
 * DisposableEffect body that applies a switch to the hosting Activity's window. When the switch is
 * on, it adds FLAG_SECURE; when it is off, it clears the flag. It returns a KeepScreenOnDisposable
 * carrying the same window and switch, so leaving composition undoes only a flag this effect set.
 */
package com.renvozo.picchi.business.main.screen

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * 根据开关为当前 Activity 窗口添加或移除 FLAG_SECURE 标记
 */
internal class KeepScreenOnEffect(
    private val context: Context,
    private val keepScreenOn: Boolean
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Any context that is not an Activity gives a null window. Both branches then change
        // nothing.
        val resolvedActivity = context as? Activity
        val resolvedWindow = resolvedActivity?.window
        if (keepScreenOn) {
            resolvedWindow?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            resolvedWindow?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // The same boolean is passed on so that dispose can tell whether there is anything to
        // remove.
        return KeepScreenOnDisposable(resolvedWindow, keepScreenOn)
    }
}
