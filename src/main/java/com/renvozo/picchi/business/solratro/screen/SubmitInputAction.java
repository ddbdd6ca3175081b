/*
 * Submits whatever the editor holds and then hides the keyboard. It first releases and clears the
 * shared LivePhotoSession player. It then picks one source in priority order: the trimmed typed
 * text, else the selected home item mapped to material params with default params, else the stored
 * draft. The keyboard is dismissed and the flag reset whether or not anything was submitted.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import app.agent.display.MaterialParams;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.main.home.HomeItem;
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoPlayer;
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class SubmitInputAction implements Function0 {
   public final SolraTroViewModel viewModel;
   public final SoftwareKeyboardController keyboardController;
   public final FocusManager focusManager;
   public final State inputState;
   public final MutableState flagState;

   public SubmitInputAction(MutableState flagState, State inputState, FocusManager focusManager, SoftwareKeyboardController keyboardController, SolraTroViewModel viewModel) {
      this.viewModel = viewModel;
      this.keyboardController = keyboardController;
      this.focusManager = focusManager;
      this.inputState = inputState;
      this.flagState = flagState;
   }

   public final Object invoke() {
      // The static player is cleared before release, so a second invoke finds null rather than a
      // released player.
      LivePhotoPlayer player = LivePhotoSession.player;
      LivePhotoSession.player = null;
      if (player != null) {
         player.release();
      }

      SolraTroViewModel vm = this.viewModel;
      // inputText must hold a non-null String; its trimmed form decides the first branch.
      String input = StringsKt.trim((String)vm.inputText.getValue()).toString();
      String draft = (String)vm.draftText.getValue();
      HomeItem selectedItem = (HomeItem)vm.selectedItem.getValue();
      // Example: input "  " trims to blank, selectedItem is null and draft is "a cat", so
      // submitText("a cat") runs; the draft is sent untrimmed.
      if (!StringsKt.isBlank((CharSequence)input)) {
          vm.submitText(input, null, null, null);
      } else if (selectedItem != null) {
         vm.submitMaterials(MaterialParams.Mapper.map(selectedItem), SolraTroViewModel.defaultParams(), null);
      } else if (draft != null && !StringsKt.isBlank((CharSequence)draft)) {
          vm.submitText(draft, null, null, null);
      }

      SolraTroScreenKt.dismissKeyboardAndResetFlag(this.keyboardController, this.focusManager, this.inputState, this.flagState);
      return Unit.INSTANCE;
   }
}
