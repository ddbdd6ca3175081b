/*
 * Restart lambda for UserAgreementScreen. It keeps the screen's inputs and calls the screen again
 * with them each time the runtime invokes it with a Composer. The integer the runtime passes in is
 * only cast and then dropped. The captured change bits, with the low bit set, go to the screen
 * instead, and the result is always Unit.
 */
package app.agreement.ui;

import androidx.compose.foundation.text.selection.AgreementExitAction;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.library.account.activity.login.LoginOperatorCallback;
import com.renvozo.library.mtsubxml.ui.banner.BannerActionRunner;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AgreementBannerContent implements Function2 {
    public final BannerActionRunner banner;
    public final int changedFlags;
    public final ShowAgreementToastAction callback;
    public final LoginOperatorCallback loginCallback;
    public final AgreementExitAction selectionState;

    public AgreementBannerContent(int changedFlags, AgreementExitAction selectionState, LoginOperatorCallback loginCallback, BannerActionRunner banner, ShowAgreementToastAction callback) {
        this.banner = banner;
        this.selectionState = selectionState;
        this.callback = callback;
        this.loginCallback = loginCallback;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        ((Integer) changed).getClass();
        // The callee's argument order is not the constructor's order. The flags come first, then
        // the selection state, the composer, the login callback, the banner and the toast action.
        UserAgreementScreenKtKt.UserAgreementScreen(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.selectionState, composer, this.loginCallback, this.banner, this.callback);
        return Unit.INSTANCE;
    }
}
