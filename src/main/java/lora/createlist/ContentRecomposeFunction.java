/*
 * Acts as a Compose restart lambda that calls MessageInputUi.UploadEntranceItem again with the
 * modifier, click handler and flags captured from the original call, so the runtime can recompose
 * that item on its own.
 */
package lora.createlist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentRecomposeFunction implements Function2 {
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    public ContentRecomposeFunction(int changed, int defaults, Modifier modifier, Function0 onClick) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object flagsObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) flagsObject).intValue();
        // Bit 0 is set on the stored changed mask before updateChangedFlags rewrites it for the
        // restart call, and the flags argument passed in by the runtime is unboxed but not used.
        MessageInputUi.UploadEntranceItem(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults, composer, this.modifier, this.onClick);
        return Unit.INSTANCE;
    }
}
