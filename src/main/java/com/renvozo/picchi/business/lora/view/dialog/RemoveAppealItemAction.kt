/*
 * Runs as a plain () -> Unit: it finds the target by id, replaces that item with an
 * Ineligible(0.0f) status copy, then calls removeAppealItem in coroutineScope.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RemoveAppealItemAction(
    val items: SnapshotStateList<ErrorLogUtil>,
    val coroutineScope: CoroutineScope,
    val target: ErrorLogUtil,
) : () -> Unit {
    override fun invoke() {
        val index = items.indexOfFirst { it.id == target.id }
        // An unmatched id does nothing, with no status change and no coroutine launched.
        if (index >= 0) {
            items[index] = ErrorLogUtil.withStatus(items[index], BalanceCheckUseCase.Ineligible(0.0f))
            coroutineScope.launch {
                removeAppealItem(
                    target = target,
                    items = items,
                )
            }
        }
    }
}
