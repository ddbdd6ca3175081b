/*
 * Adapts LoraAppealDialogKt$LoraAppealDialog$7$1$3$1$1$2$3$1$2$1$1.addGalleryUri to a
 * three-argument Function3. Every call passes the same captured selectedUris list together with
 * the call's own arguments.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function3;

public final class AddGalleryUriLambda implements Function3 {
    public final SnapshotStateList<String> $selectedUris;

    public AddGalleryUriLambda(SnapshotStateList<String> snapshotStateList) {
        this.$selectedUris = snapshotStateList;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The untyped arguments are cast to String, Double and Long in that order. A wrong type
        // throws ClassCastException, and a null number throws on unboxing.
        return LoraAppealDialogKt$LoraAppealDialog$7$1$3$1$1$2$3$1$2$1$1.addGalleryUri(this.$selectedUris, (String) obj, ((Double) obj2).doubleValue(), ((Long) obj3).longValue());
    }
}
