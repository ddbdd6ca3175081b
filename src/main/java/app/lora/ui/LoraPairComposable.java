/*
 * Stores the arguments of one SelectedPhotoGroup call so the group can be redrawn later from a
 * Composer: an index, a Pair, the LoraViewModel, two callbacks, a Modifier and the changed-flag
 * word. invoke checks that its second argument is an Integer and rebuilds the flag word. It then
 * calls SelectedPhotoGroup with the stored values in their constructor order, except that the
 * Composer and the new flags come last.
 */
package app.lora.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LoraPairComposable implements Function2 {
    public final int $$changed;
    public final int $index;
    public final Modifier $modifier;
    public final Function1 $onChange;
    public final Function1 $onSelect;
    public final Pair $pair;
    public final LoraViewModel $viewModel;

    public LoraPairComposable(int i, Pair pair, LoraViewModel loraViewModel, Function1 function1, Function1 function12, Modifier modifier, int i2) {
        this.$index = i;
        this.$pair = pair;
        this.$viewModel = loraViewModel;
        this.$onSelect = function1;
        this.$onChange = function12;
        this.$modifier = modifier;
        this.$$changed = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The stored flag word gets its lowest bit set before updateChangedFlags rewrites it, and
        // only that result reaches SelectedPhotoGroup.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        LoraCreationListViewKtKt.SelectedPhotoGroup(this.$index, this.$pair, this.$viewModel, this.$onSelect, this.$onChange, this.$modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
