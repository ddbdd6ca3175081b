/*
 * Builds four callbacks, each remembered against viewModel (the purchase one also against
 * onAction), so they keep identity across recompositions until those inputs change. trialState is
 * read once per composition.
 */
package com.renvozo.picchi.business.lora.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.text.selection.B0_2
import androidx.compose.foundation.text.selection.z0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.compose3.trialRewardSheet
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel

/**
 * Lora 页面 PicchiBottomSheet 的内容区。
 *
 * 把 viewModel 的 trialState 与各回调传给 [trialRewardSheet]。
 */
@Composable
fun ColumnScope.LoraBottomSheetContent2(
    viewModel: LoraViewModel,
    onAction: (MainEventAction) -> Unit,
) {
    val trialState = viewModel.trialState.value
    val retryPurchase = remember(viewModel) { z0_2(viewModel, 1)}
    val onPurchaseAction = remember(viewModel, onAction) { LoraPurchaseAction(viewModel, onAction) }
    val onRetryCreation = remember(viewModel) { B0_2(viewModel, 1) }
    val onRollbackAction = remember(viewModel) { LoraRollbackAction(viewModel, 0) }

    // Arguments are wired by position, not by local name: retryPurchase goes to onPurchaseAction,
    // onPurchaseAction to onRetryCreation, and onRetryCreation to onTrialGeneration.
    trialRewardSheet(
        trialState = trialState,
        onPurchaseAction = retryPurchase,
        onRetryCreation = onPurchaseAction,
        onTrialGeneration = onRetryCreation,
        onRollbackAction = onRollbackAction,
    )
}
