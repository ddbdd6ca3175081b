/*
 * Restores a window's navigation bar colour and contrast-enforcement flag when the owning Compose
 * effect is disposed. A null field leaves that setting as it is.
 */
package com.renvozo.picchi.business.home.views

import android.os.Build
import android.view.Window
import androidx.compose.runtime.DisposableEffectResult

class NavigationBarEffect(
    val navigationBarColor: Int?,
    val contrastEnforced: Boolean?,
    val window: Window?,
) : DisposableEffectResult {
    override fun dispose() {
        if (navigationBarColor != null) {
            window?.navigationBarColor = navigationBarColor
        }
        // The contrast-enforced property exists only from API 29 (Q), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && contrastEnforced != null) {
            window?.isNavigationBarContrastEnforced = contrastEnforced
        }
    }
}
