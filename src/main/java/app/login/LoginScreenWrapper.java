/*
 * Restart lambda for LoginScreen. It holds onBack together with the changed and default masks from
 * one call, and on recomposition it calls LoginScreenKt.LoginScreen again with them.
 */
package app.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Login Screen Wrapper
 *
 * <p>Recomposition callback that calls LoginScreen again.
 */
public final class LoginScreenWrapper implements Function2 {

    public final /* synthetic */ Function0 onBack;

    public final /* synthetic */ int changedFlags;

    public final /* synthetic */ int flags;

    /**
     * The constructor takes both masks first and onBack last, unlike the order in which
     * LoginScreen receives them.
     */
    public LoginScreenWrapper(final int changedFlags, final int flags, final Function0 onBack) {
        this.onBack       = onBack;
        this.changedFlags = changedFlags;
        this.flags        = flags;
    }

    @Override
    public final Object invoke(final Object composer, final Object changed) {
        final Composer composerObj = (Composer)composer;
        // Setting bit 1 in the saved mask forces the body to run; updateChangedFlags then adjusts
        // the per-parameter bits for the restart.
        final int updatedFlags     = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        LoginScreenKt.LoginScreen(updatedFlags, this.onBack, composerObj, this.flags);
        return Unit.INSTANCE;
    }
}
