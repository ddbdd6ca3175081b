/*
 * Composes the trial upgrade sheet, wiring its close button to dismiss the TrialLoraUpgradeSheet
 * popup and its upgrade button to TrialUpgradeClickAction.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import agent.display.PopupState
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.main.lora.LoraTrialCheckRes
import app.compose3.showTrialUpgradeSheet

@Composable
fun ColumnScope.TrialUpgradeSheetContent(
    loraTask: LoraTrialCheckRes?,
    remainTrial: Int,
    viewModel: SolraTroViewModel,
    activity: FragmentActivity,) {
    // With no loraTask the total shown falls back to 0, while remainTrial is used as the footer
    // count.
    val totalTrial = loraTask?.inferLimit ?: 0
    val onCloseAction = remember(viewModel) { { viewModel.dismissDialog(PopupState.TrialLoraUpgradeSheet) } }
    // Keyed on all three inputs, so a changed remainTrial builds a fresh action that logs the
    // current count.
    val onUpgradeAction = remember(viewModel, remainTrial, activity) { TrialUpgradeClickAction(viewModel, remainTrial, activity) }
    showTrialUpgradeSheet(
        footerCount = remainTrial,
        messageCount = totalTrial,
        onDismiss = onCloseAction,
        onUpgradeTap = onUpgradeAction,
        testTag = "agent_editor_trial_upgrade"
    )
}
