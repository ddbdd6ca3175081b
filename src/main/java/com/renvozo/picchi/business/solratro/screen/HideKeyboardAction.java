/*
 * Bundles a keyboard controller, a focus manager, an input state and a flag state, so that
 * invoking it runs dismissKeyboardAndResetFlag with them. It keeps no state of its own beyond
 * these four references, which are fixed at construction.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideKeyboardAction implements Function0 {
   public final SoftwareKeyboardController keyboardController;
   public final FocusManager focusManager;
   public final State inputState;
   public final MutableState flagState;

   public HideKeyboardAction(SoftwareKeyboardController keyboardController, FocusManager focusManager, State inputState, MutableState flagState) {
      this.keyboardController = keyboardController;
      this.focusManager = focusManager;
      this.inputState = inputState;
      this.flagState = flagState;
   }

   public final Object invoke() {
      State input = this.inputState;
      MutableState flag = this.flagState;
      // SubmitInputAction and HideKeyboardAndResetAction pass the same four objects, in this
      // order, to this helper.
      SolraTroScreenKt.dismissKeyboardAndResetFlag(this.keyboardController, this.focusManager, input, flag);
      return Unit.INSTANCE;
   }
}
