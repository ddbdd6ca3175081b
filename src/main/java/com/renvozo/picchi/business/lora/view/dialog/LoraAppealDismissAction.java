/*
 * Guards an action on a list of appeal images by the item's upload state. While the captured item
 * is Uploading, invoking this leaves items untouched.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.material3.A5_2;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

// 条目不处于 Uploading 状态时才对列表执行处理
public final class LoraAppealDismissAction implements Function0 {

    public final AppealImageItem state;

    public final SnapshotStateList items;

    public LoraAppealDismissAction(AppealImageItem state, SnapshotStateList items) {
        this.state = state;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        // A null uploadState fails the instanceof test, so such an item is handled like any item
        // that is not uploading.
        if (!(state.uploadState instanceof UploadState.Uploading)) {
            CollectionsKt.B(items, new A5_2(state, 3));
        }
        return Unit.INSTANCE;
    }
}
