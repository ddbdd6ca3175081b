/*
 * Builds a click callback that finds the item by id, marks it in progress, then hides it
 * asynchronously.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 删除申诉图的点击回调：先把该图置为 [UploadState.Uploading]（0），再在 [scope] 中执行隐藏。 */
internal fun HideItemAction(
    items: SnapshotStateList<AppealImageItem>,
    scope: CoroutineScope,
    item: AppealImageItem,
): () -> Unit = {
    val idx = items.indexOfFirst { it.id == item.id }
    if (idx >= 0) {
        // The element is replaced rather than mutated so the snapshot list notices the change; an
        // unknown id does nothing.
        items[idx] = items[idx].withState(UploadState.Uploading(0f))
        scope.launch { hideAppealItem(item, items) }
    }
}
