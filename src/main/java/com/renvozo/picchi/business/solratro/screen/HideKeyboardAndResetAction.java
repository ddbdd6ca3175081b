/*
 * Does what HideKeyboardAction does. Then, if pendingState holds true, it has the view model
 * discard its pending change and sets pendingState back to false.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideKeyboardAndResetAction implements Function0 {
   public final SoftwareKeyboardController keyboardController;
   public final FocusManager focusManager;
   public final State inputState;
   public final MutableState flagState;
   public final SolraTroViewModel viewModel;
   public final MutableState pendingState;

   /**
    * Parameters arrive in a different order than the fields. flagState and pendingState are both
    * MutableState, so swapping them at a call site still compiles but resets the wrong state.
    */
   public HideKeyboardAndResetAction(MutableState flagState, MutableState pendingState, State inputState, FocusManager focusManager, SoftwareKeyboardController keyboardController, SolraTroViewModel viewModel) {
      this.keyboardController = keyboardController;
      this.focusManager = focusManager;
      this.inputState = inputState;
      this.flagState = flagState;
      this.viewModel = viewModel;
      this.pendingState = pendingState;
   }

   public final Object invoke() {
      SolraTroScreenKt.dismissKeyboardAndResetFlag(this.keyboardController, this.focusManager, this.inputState, this.flagState);
      MutableState pending = this.pendingState;
      // pendingState must hold a non-null Boolean, since unboxing null throws. Resetting it to
      // false means a second invoke skips the discard.
      if ((Boolean)pending.getValue()) {
         this.viewModel.discardPending();
         pending.setValue(false);
      }

      return Unit.INSTANCE;
   }
}
