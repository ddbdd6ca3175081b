/*
 * Click handler for the edit-clone upload button. Each call logs an analytics event, wraps the
 * upload step in a function value built from the view model, and passes that function to
 * LoraMainContentKt.guardCreation together with the context and the pending-upload state. The
 * result is always Unit.
 */
package com.renvozo.picchi.business.lora.view;

import android.content.Context;

import androidx.compose.animation.core.w_2;
import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.foundation.util.AnalyticsUtil;

import event.EventHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoraEditCloneUploadAction implements Function0 {
	public final LoraViewModel viewModel;
	public final Context context;
	public final MutableState pendingUpload;

	public LoraEditCloneUploadAction(LoraViewModel loraViewModel, Context context, MutableState mutableState) {
		this.viewModel = loraViewModel;
		this.context = context;
		this.pendingUpload = mutableState;
	}

	@Override
	public final Object invoke() {
		LoraViewModel loraViewModel = this.viewModel;
		// The event is logged on every call, and before guardCreation runs.
		AnalyticsUtil.trackEventWithParams("edit_clone_upload_click", EventHelper.paramsOf("page_name", "model", AnalyticsUtil.INSTANCE, "edit_clone_upload_click", "eventId"));
		// The upload step is only built here, not run; guardCreation receives it as a value.
		w_2 uploadFunction = new w_2(loraViewModel, 2);
		LoraMainContentKt.guardCreation(loraViewModel, this.context, this.pendingUpload, uploadFunction);
		return Unit.INSTANCE;
	}
}
