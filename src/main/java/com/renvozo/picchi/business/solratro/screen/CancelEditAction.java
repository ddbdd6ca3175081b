/*
 * Runs a cancel: logs a delete-picture click with a fixed label, has the view model discard its
 * pending change, then writes false into visibleState.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroTrackingKt;
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CancelEditAction implements Function0 {
   public final SolraTroViewModel viewModel;
   public final MutableState visibleState;

   public CancelEditAction(SolraTroViewModel viewModel, MutableState visibleState) {
      this.viewModel = viewModel;
      this.visibleState = visibleState;
   }

   public final Object invoke() {
	   SolraTroViewModel vm = this.viewModel;
	   SolraTroTrackingKt.trackDeletePictureClick(vm, "取消");
	   vm.discardPending();
	   // Written last, after the discard, so the state turns false only once the pending change is
	   // gone.
	   this.visibleState.setValue(Boolean.FALSE);
	   return Unit.INSTANCE;
   }
}
