package com.renvozo.picchi.business.solratro.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.fragment.app.t
import com.renvozo.library.appcia.crash.runtime.RuntimeProfileAction
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.main.lora.LoraTrialCheckResponse
import upgradesheet.showTrialUpgradeSheet

@Composable
fun ColumnScope.TrialUpgradeSheetContent(
    loraTask: LoraTrialCheckResponse?,
    remainTrial: Int,
    viewModel: SolraTroViewModel,
    activity: t,) {
    // A null task gives a total of 0, so the sheet then shows remainTrial out of 0.
    val totalTrial = loraTask?.inferLimit ?: 0
    val onCloseAction = remember(viewModel) { RuntimeProfileAction(viewModel, 1) }
    // Keyed on remainTrial and activity so the click action is rebuilt whenever either changes.
    val onUpgradeAction = remember(viewModel, remainTrial, activity) { TrialUpgradeClickAction(viewModel, remainTrial, activity) }
    showTrialUpgradeSheet(
        leftCount = remainTrial,
        totalCount = totalTrial,
        closeBtnClickListener = onCloseAction,
        upgradeClickListener = onUpgradeAction,
        from = "agent_editor_trial_upgrade"
    )
}
