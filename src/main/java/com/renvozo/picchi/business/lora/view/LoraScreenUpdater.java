/*
 * Restart lambda for LoraScreenKt.LoraScreen. It captures the view model, the padding, eight
 * callbacks and slot functions, and both flag words, and calls LoraScreen again with them whenever
 * Compose invokes it with a composer. The integer argument is cast and then ignored.
 */
package com.renvozo.picchi.business.lora.view;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class LoraScreenUpdater implements Function2 {
	public final LoraViewModel viewModel;
	public final PaddingValues padding;
	public final Function0 onBack;
	public final Function1 onSelect;
	public final Function1 onInput;
	public final Function3 itemContent;
	public final Function1 onDelete;
	public final Function2 footer;
	public final Function1 onChange;
	public final int changedFlags;
	public final int defaultFlags;

	/**
	 * Same-typed parameters are matched by position. function1 becomes onSelect, function12
	 * becomes onInput, function3 becomes itemContent, function13 becomes onDelete, function2
	 * becomes footer and function14 becomes onChange. LoraScreen receives them in that same order,
	 * so swapping two Function1 arguments here or at the call site compiles without error but
	 * wires the wrong handler.
	 */
	public LoraScreenUpdater(LoraViewModel loraViewModel, PaddingValues paddingValues, Function0 function0, Function1 function1, Function1 function12, Function3 function3, Function1 function13, Function2 function2, Function1 function14, int i, int i2) {
		this.viewModel = loraViewModel;
		this.padding = paddingValues;
		this.onBack = function0;
		this.onSelect = function1;
		this.onInput = function12;
		this.itemContent = function3;
		this.onDelete = function13;
		this.footer = function2;
		this.onChange = function14;
		this.changedFlags = i;
		this.defaultFlags = i2;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).getClass();
		// Bit 0 forces the restarted call, while defaultFlags is forwarded as captured.
		int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
		LoraScreenKt.LoraScreen(this.viewModel, this.padding, this.onBack, this.onSelect, this.onInput, this.itemContent, this.onDelete, this.footer, this.onChange, composer, updateChangedFlags, this.defaultFlags);
		return Unit.INSTANCE;
	}
}
