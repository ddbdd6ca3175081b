/*
 * Reads the editor UI state from infoState. When it carries a lora id, it dispatches an
 * EditLoraEvent with that id and LoraFromType.EDIT to the main event view model.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.State;

import com.renvozo.picchi.business.lora.viewmodel.LoraFromType;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;

import mainevent.AgentEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import agentstate.AgentEditorUiState;

public final class OpenEditLoraAction implements Function0 {
   public final MainEventViewModel eventViewModel;
   public final State infoState;

   public OpenEditLoraAction(MainEventViewModel eventViewModel, State infoState) {
      this.eventViewModel = eventViewModel;
      this.infoState = infoState;
   }

   public final Object invoke() {
      // infoState must hold a non-null AgentEditorUiState; a null loraId makes the whole call do
      // nothing.
      AgentEditorUiState uiState = (AgentEditorUiState)this.infoState.getValue();
      String loraId = uiState.loraId;
      if (loraId != null) {
         AgentEvent.EditLoraEvent event = new AgentEvent.EditLoraEvent(loraId, LoraFromType.EDIT);
         this.eventViewModel.dispatchEvent(event);
      }

      return Unit.INSTANCE;
   }
}
