/*
 * Progress callback that unboxes a String, a double and a long and forwards them, with the
 * captured URI list, to the updateProgress used by the appeal dialog's item list.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function3;

public final class LoraAppealItemHandler implements Function3 {
	public final SnapshotStateList uris;
	public LoraAppealItemHandler(SnapshotStateList arrayList) {
		this.uris = arrayList;
	}
	@Override
	public final Object invoke(Object obj, Object obj2, Object obj3) {
		// Any argument of the wrong type fails here with ClassCastException, before updateProgress
		// is reached.
		String str = (String) obj;
		double doubleValue = ((Double) obj2).doubleValue();
		long longValue = ((Long) obj3).longValue();
		return LoraAppealDialogKt$LoraAppealDialog$7$1$3$1$1$2$3$1$2$1$1.updateProgress(this.uris, str, doubleValue, longValue);
	}
}
