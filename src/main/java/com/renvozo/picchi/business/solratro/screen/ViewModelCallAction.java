package com.renvozo.picchi.business.solratro.screen;

import androidx.lifecycle.ViewModel;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewModelCallAction implements Function0 {
   // 0 resets the agent editor input, anything else reloads the lora list
   public final int actionType;
   public final ViewModel viewModel;

   /**
    * The viewModel must be an SolraTroViewModel when actionType is 0, and a LoraViewModel
    * otherwise. A mismatch throws ClassCastException in invoke.
    */
   public ViewModelCallAction(ViewModel viewModel, int actionType) {
      this.actionType = actionType;
      this.viewModel = viewModel;
   }

   public final Object invoke() {
	   switch (this.actionType) {
         case 0:
            SolraTroViewModel viewModel = (SolraTroViewModel)this.viewModel;
            viewModel.resetInput(null);
            return Unit.INSTANCE;
         default:
            LoraViewModel loraViewModel = (LoraViewModel)this.viewModel;
            loraViewModel.reload();
            return Unit.INSTANCE;
      }
   }
}
