package com.renvozo.picchi.business.setting

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

// Scaffold content of UsageDetailActivity.
fun usageDetailScreenContent(
    activity: UsageDetailActivity
): @Composable (PaddingValues) -> Unit = { innerPadding ->
    val state by activity.viewModel.state.collectAsState()

    UsageDetailScreen(
        state = state,
        upgradeIconRes = activity.viewModel.upgradeIconRes,
        innerPadding = innerPadding,
        onBackClick = { activity.finish() },
        onRequestQuota = activity.viewModel::refresh,
        onBuyQuotaPack = activity.viewModel::buyQuotaPack,
        onUpgradeClick = activity::onUpgradeClick
    )
}
