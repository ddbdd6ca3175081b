/*
 * Clears the text held in textState. When the event currently in eventState is an editor draft
 * event, it also sends a ClearEvent through the view model's events.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.agent.display.SolraTroEvents;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearDraftAction implements Function0 {
   public final SolraTroViewModel viewModel;
   public final MutableState textState;
   public final State eventState;

   public ClearDraftAction(SolraTroViewModel viewModel, MutableState textState, State eventState) {
      this.viewModel = viewModel;
      this.textState = textState;
      this.eventState = eventState;
   }

   public final Object invoke() {
	   this.textState.setValue(null);
	   SolraTroEvents event = (SolraTroEvents)this.eventState.getValue();
	   // instanceof is false for null, so with no event or any other event type only the text is
	   // cleared.
	   if (event instanceof SolraTroEvents.EditorDraftEvent) {
		   this.viewModel.events.send(SolraTroEvents.ClearEvent.INSTANCE);
	   }

	   return Unit.INSTANCE;
   }
}
