/*
 * No-argument callback that dismisses the RiskLimitedMemberAlert attached to the held ComposeView.
 */
package com.renvozo.picchi.foundation.service

import androidx.compose.ui.platform.ComposeView

internal class RiskLimitedMemberAlertDismiss1(
    private val composeView: ComposeView,
) : Function0<Unit> {

    override fun invoke() {
        RiskLimitedMemberAlert.dismiss(composeView)
    }
}
