/*
 * Restart lambda for ActionRow. It saves the title, subtitle, click handler, modifier, background
 * color and both flag masks from one call. When Compose recomposes that scope, it calls
 * LoginScreenKt.ActionRow again with the same arguments.
 */
package app.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * 重组回调
 *
 * <p>重组时以保存的参数重新调用 LoginScreenKt.ActionRow。
 */
public final class LoginScreenComposable implements Function2 {

    public final /* synthetic */ String title;

    public final /* synthetic */ String subtitle;

    public final /* synthetic */ Function0 onClick;

    public final /* synthetic */ Modifier modifier;

    public final /* synthetic */ long backgroundColor;

    public final /* synthetic */ int changed;

    /**
     * Passed through unchanged, so parameters that used their defaults on the first call keep
     * using them on every restart.
     */
    public final /* synthetic */ int defaultFlags;

    public LoginScreenComposable(final String title, final String subtitle, final Function0 onClick, final Modifier modifier, final long backgroundColor, final int changed, final int defaultFlags) {
        this.title           = title;
        this.subtitle        = subtitle;
        this.onClick         = onClick;
        this.modifier        = modifier;
        this.backgroundColor = backgroundColor;
        this.changed         = changed;
        this.defaultFlags    = defaultFlags;
    }

    @Override
    public final Object invoke(final Object composer, final Object changed) {
        final Composer composerObj  = (Composer)composer;
        // OR-ing in 1 sets the lowest bit, which forces the body to run, and updateChangedFlags
        // rewrites the per-parameter bits before ActionRow is called again.
        int changedFlags                = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        LoginScreenKt.ActionRow(this.title, this.subtitle, this.onClick, this.modifier, this.backgroundColor, composerObj, changedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
