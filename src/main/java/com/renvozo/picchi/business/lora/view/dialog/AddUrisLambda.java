/*
 * Adapts LoraAppealDialogKt$LoraAppealDialog$7$addUris$1$1$1.addUri to a Function3. Each call
 * passes the same captured selectedUris list along with its three arguments.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function3;

public final class AddUrisLambda implements Function3 {
    public final SnapshotStateList<String> $selectedUris;

    public AddUrisLambda(SnapshotStateList<String> snapshotStateList) {
        this.$selectedUris = snapshotStateList;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Arguments are cast in order to String, Double and Long. A mismatched type throws
        // ClassCastException, and a null Double or Long throws on unboxing.
        return LoraAppealDialogKt$LoraAppealDialog$7$addUris$1$1$1.addUri(this.$selectedUris, (String) obj, ((Double) obj2).doubleValue(), ((Long) obj3).longValue());
    }
}
