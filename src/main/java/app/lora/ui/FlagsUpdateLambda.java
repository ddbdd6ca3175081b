/*
 * Stores the arguments of one UploadEntranceItem call so that a Composer can later redraw that
 * item by invoking this object. invoke checks that its second argument is an Integer, then passes
 * the stored Modifier, action and both flag words on to UploadEntranceItem.
 */
package app.lora.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlagsUpdateLambda implements Function2 {
    public final int $$dirty;
    public final int $$dirty1;
    public final Function0 $onAction;
    public final Modifier $modifier;

    public FlagsUpdateLambda(int i, int i2, Modifier modifier, Function0 function0) {
        this.$onAction = function0;
        this.$modifier = modifier;
        this.$$dirty = i;
        this.$$dirty1 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the first flag word gets its lowest bit set and goes through updateChangedFlags;
        // the second word is passed on as stored.
        LoraCreationListViewKtKt.UploadEntranceItem(this.$modifier, this.$onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$dirty | 1), this.$$dirty1);
        return Unit.INSTANCE;
    }
}
