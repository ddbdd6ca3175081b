/*
 * Holds every argument of one switchButton call. When Compose restarts the scope, invoke takes the
 * composer from its first argument and replays the call with the same values. The constructor's
 * argument order mirrors switchButton's, so each field is forwarded in the position where it was
 * captured.
 */
package app.album.topbar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * A restart lambda that calls SwitchButtonKt.switchButton again with the captured enabled state,
 * texts, click handler, modifier and paddings whenever Compose recomposes this scope.
 */
public final class TextButtonContent implements Function2 {

    /**
     * The two paddings are floats and are passed on unchanged, start first and then end.
     */
    public final float endPadding;
    public final float startPadding;
    /**
     * Changed-flag bits from the first call; invoke ORs in 1 (the force bit) and passes them
     * through updateChangedFlags.
     */
    public final int changedFlags;
    public final Function0 onClick;
    public final String text;
    public final String hint;
    public final Modifier modifier;
    public final boolean enabled;

    public TextButtonContent(boolean z, String str, String str2, Function0 function0, Modifier modifier, float f, float f2, int i) {
        this.enabled = z;
        this.text = str;
        this.hint = str2;
        this.onClick = function0;
        this.modifier = modifier;
        this.startPadding = f;
        this.endPadding = f2;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The Integer second argument is only type-checked.
        SwitchButtonKt.switchButton(this.enabled, this.text, this.hint, this.onClick, this.modifier, this.startPadding, this.endPadding, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
