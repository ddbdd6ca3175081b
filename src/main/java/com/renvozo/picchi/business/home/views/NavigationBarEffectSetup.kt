/*
 * Runs inside a DisposableEffect. It looks for the window of the activity hosting the view and
 * records the current navigation bar color. On API 29 and above it also records contrast
 * enforcement. It then applies the given color and, on 29+, turns contrast off. The recorded
 * values and the window are returned in a NavigationBarEffect.
 */
package com.renvozo.picchi.business.home.views

import android.app.Activity
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

internal class NavigationBarEffectSetup(
    private val view: View,
    private val color: Color,
) : Function1<DisposableEffectScope, NavigationBarEffect> {
    override fun invoke(scope: DisposableEffectScope): NavigationBarEffect {
        val window: Window?
        var context = view.context
        // Unwrap context wrappers until the hosting activity is found
        while (context !is Activity) {
            if (context !is ContextWrapper) {
                break
            } else {
                context = context.baseContext
            }
        }
        window = (context as? Activity)?.window
        var oldColor: Int? = null
        var oldEnforced: Boolean? = null
        if (window != null) {
            oldColor = window.navigationBarColor
        }
        // isNavigationBarContrastEnforced exists only from API 29, so on older devices oldEnforced
        // stays null.
        if (Build.VERSION.SDK_INT >= 29 && window != null) {
            oldEnforced = window.isNavigationBarContrastEnforced
        }
        if (window != null) {
            window.navigationBarColor = color.toArgb()
        }

        if (Build.VERSION.SDK_INT >= 29 && window != null) {
            WindowUtils.disableNavigationBarContrast(window)
        }
        // A null in the result means nothing was recorded: either no window was found, or, for
        // contrast, the API is below 29.
        return NavigationBarEffect(oldColor, oldEnforced, window)
    }
}
