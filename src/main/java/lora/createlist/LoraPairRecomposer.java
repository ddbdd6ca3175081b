/*
 * Acts as a Compose restart lambda for a group of selected photos. It captures the group index,
 * the Pair of photos, the view model, click and remove handlers, modifier and changed flags. When
 * the runtime restarts that scope, it calls MessageInputUi.SelectedPhotoGroup again with these
 * values and the current composer.
 */
package lora.createlist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LoraPairRecomposer implements Function2 {
    public final int index;
    public final Pair photoPair;
    public final LoraViewModel viewModel;
    public final Function1 onClick;
    public final Function1 onRemove;
    public final Modifier modifier;
    public final int changed;

    public LoraPairRecomposer(int index, Pair photoPair, LoraViewModel viewModel, Function1 onClick, Function1 onRemove, Modifier modifier, int changed) {
        this.index = index;
        this.photoPair = photoPair;
        this.viewModel = viewModel;
        this.onClick = onClick;
        this.onRemove = onRemove;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object flagsObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) flagsObject).intValue();
        // Bit 0 is set on the captured mask before updateChangedFlags adjusts it; the flags
        // argument from the runtime is only unboxed and then dropped.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int index = this.index;
        Pair pair = this.photoPair;
        LoraViewModel loraViewModel = this.viewModel;
        Function1 function1 = this.onClick;
        MessageInputUi.SelectedPhotoGroup(index, pair, loraViewModel, function1, this.onRemove, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
