package androidx.compose.foundation.text.input.internal;

import androidx.compose.runtime.MutableState;

import base.BaseActivity;

import com.renvozo.library.account.activity.SwitchAccountActivity;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.business.main.lora.LoraItem2;
import com.renvozo.picchi.business.setting.SettingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Lambdas that run actions on a text field node, an activity or a ViewModel.

public final class SwitchActionRunner implements Function0 {
  public final int kind;
  public final Object target;

  /**
   * Arguments come as (target, kind). kind decides which cast invoke applies to target.
   */
  public SwitchActionRunner(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object invoke() {
    // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
    // the library runs its own.
    switch (kind) {
      case 1:
        return SwitchAccountActivity.performAction((SwitchAccountActivity) target);
      case 2:
        LoraViewModel viewModel = (LoraViewModel) target;
        
        // The preview is cleared on every call, even when there is no backup to restore.
        viewModel.previewLora.setValue(null);
        
        // Restore the backed-up selection, if any.
        LoraItem2 loraItem2 = viewModel.backupLora;
        // backupLora is nulled after restoring, so a second call leaves selectedLora alone.
        // updateSelection runs only after selectedLora holds the restored item.
        if (loraItem2 != null) {
            viewModel.selectedLora.setValue(loraItem2);
            viewModel.backupLora = null;
            viewModel.updateSelection(false);
        }
        return Unit.INSTANCE;
      case 3:
        BaseActivity activity = (SettingActivity) target;
        int marker = SettingActivity.marker;
        activity.finish();
        return Unit.INSTANCE;
      // Any kind above 3 sets the captured boolean state to false.
      default:
        ((MutableState) target).setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
  }
}
