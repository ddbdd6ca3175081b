/*
 * Keeps a label's text, selected flag, modifier and changed flags so the same arguments can be
 * replayed. Compose supplies the composer and an Integer each time it restarts the scope.
 */
package app.album.topbar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A restart lambda that calls SwitchButtonKt.switchText again with the captured label, selection and
 * modifier on recomposition.
 */
public final class LabelContent implements Function2 {

    /**
     * Changed-flag bits recorded at the original call; every restart reuses them with bit 1 added.
     */
    public final int changedFlags;
    public final boolean selected;
    public final String label;
    public final Modifier modifier;

    public LabelContent(String str, boolean z, Modifier modifier, int i) {
        this.label = str;
        this.selected = z;
        this.modifier = modifier;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The captured values are forwarded in constructor order after the composer, so the
        // constructor and this call must stay aligned.
        SwitchButtonKt.SwitchText(this.label, this.selected, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), 0);
        return Unit.INSTANCE;
    }
}
