/*
 * Acts as a Compose restart lambda for the whole Lora creation list. It captures the view model,
 * the upload and close callbacks, the modifier and the changed flags, and calls
 * MessageInputUi.LoraCreationList again with them and the supplied composer.
 */
package lora.createlist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoraScreenRecomposer implements Function2 {
    public final LoraViewModel viewModel;
    public final Function0 onUpload;
    public final Function0 onClose;
    public final Modifier modifier;
    public final int changed;

    public LoraScreenRecomposer(LoraViewModel viewModel, Function0 onUpload, Function0 onClose, Modifier modifier, int changed) {
        this.viewModel = viewModel;
        this.onUpload = onUpload;
        this.onClose = onClose;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object flagsObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) flagsObject).intValue();
        // Uses the captured changed value with bit 0 set, not the flags passed into invoke, which
        // are unboxed and ignored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        LoraViewModel loraViewModel = this.viewModel;
        MessageInputUi.LoraCreationList(loraViewModel, this.onUpload, this.onClose, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
