/*
 * Stores the arguments of one PhotoImageItem call so a Composer can redraw the item later: a
 * LoraIndex, a LoraPhotoItem, a label string, a value-change callback, a submit callback, a
 * Modifier and the changed-flag word. invoke checks that its second argument is an Integer and
 * rebuilds the flags. It then forwards every stored value, followed by the Composer and the new
 * flag word.
 */
package app.lora.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.lora.viewmodel.LoraIndex;

import app.album.mode.LoraPhotoItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LoraPanelComposable implements Function2 {
    public final int $$changed;
    public final String $label;
    public final Modifier $modifier;
    public final Function1 $onSubmit;
    public final Function1 $onValueChange;
    public final LoraPhotoItem $state;
    public final LoraIndex $viewModel;

    public LoraPanelComposable(LoraIndex loraIndex, LoraPhotoItem loraPhotoItem, String str, Function1 function1, Function1 function12, Modifier modifier, int i) {
        this.$viewModel = loraIndex;
        this.$state = loraPhotoItem;
        this.$label = str;
        this.$onValueChange = function1;
        this.$onSubmit = function12;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The stored flag word gets its lowest bit set before updateChangedFlags turns it into the
        // flags for this call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        LoraCreationListViewKtKt.PhotoImageItem(this.$viewModel, this.$state, this.$label, this.$onValueChange, this.$onSubmit, this.$modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
