/*
 * Callback with the same body as the first dismiss class: it removes the RiskLimitedMemberAlert
 * from its ComposeView.
 */
package com.renvozo.picchi.foundation.service

import androidx.compose.ui.platform.ComposeView

internal class RiskLimitedMemberAlertDismiss2(
    private val composeView: ComposeView,
) : Function0<Unit> {

    override fun invoke() {
        RiskLimitedMemberAlert.dismiss(composeView)
    }
}
