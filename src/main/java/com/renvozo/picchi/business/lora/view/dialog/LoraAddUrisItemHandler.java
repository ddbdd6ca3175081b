/*
 * Progress callback that unboxes a String, a double and a long and forwards them, with the
 * captured image-URI list, to updateProgress. Whatever updateProgress returns is returned
 * unchanged.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function3;

public final class LoraAddUrisItemHandler implements Function3 {
	public final SnapshotStateList imageUris;
	public LoraAddUrisItemHandler(SnapshotStateList arrayList) {
		this.imageUris = arrayList;
	}
	@Override
	public final Object invoke(Object obj, Object obj2, Object obj3) {
		// Each cast throws ClassCastException if the caller supplies an argument of another type.
		String str = (String) obj;
		double doubleValue = ((Double) obj2).doubleValue();
		long longValue = ((Long) obj3).longValue();
		return LoraAppealDialogKt$LoraAppealDialog$7$addUris$1$1$1.updateProgress(this.imageUris, str, doubleValue, longValue);
	}
}
