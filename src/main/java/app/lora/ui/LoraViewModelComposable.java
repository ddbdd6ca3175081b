/*
 * Stores the arguments of one LoraCreationListView call so that a Composer can redraw the whole
 * list later: the LoraViewModel, back and retry callbacks, a Modifier and the changed-flag word.
 * invoke checks that its second argument is an Integer, rebuilds the flags and calls
 * LoraCreationListView.
 */
package app.lora.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoraViewModelComposable implements Function2 {
    public final int $$changed;
    public final Modifier $modifier;
    public final Function0 $onBack;
    public final Function0 $onRetry;
    public final LoraViewModel $viewModel;

    public LoraViewModelComposable(LoraViewModel loraViewModel, Function0 function0, Function0 function02, Modifier modifier, int i) {
        this.$viewModel = loraViewModel;
        this.$onBack = function0;
        this.$onRetry = function02;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The lowest bit is set on the stored flag word before updateChangedFlags rewrites it for
        // this call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        Modifier modifier = this.$modifier;
        // The last argument is always 0 and does not come from any stored field.
        LoraCreationListViewKtKt.LoraCreationListView(this.$viewModel, this.$onBack, this.$onRetry, modifier, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
