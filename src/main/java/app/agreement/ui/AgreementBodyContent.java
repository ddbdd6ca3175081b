/*
 * Restart lambda for UserAgreementAlertView. It stores the view's five inputs and reissues the
 * call with a fresh Composer when the runtime asks for a re-run. The runtime's own integer
 * argument is cast and discarded. The stored change bits, with bit 1 forced on, are passed
 * instead.
 */
package app.agreement.ui;

import androidx.compose.foundation.text.selection.AgreementExitAction;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.library.account.activity.login.LoginOperatorCallback;
import com.renvozo.library.mtsubxml.ui.banner.BannerActionRunner;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AgreementBodyContent implements Function2 {
    public final BannerActionRunner banner;
    public final int changedFlags;
    public final ShowAgreementToastAction callback;
    public final LoginOperatorCallback loginCallback;
    public final AgreementExitAction selectionState;

    public AgreementBodyContent(int changedFlags, AgreementExitAction selectionState, LoginOperatorCallback loginCallback, BannerActionRunner banner, ShowAgreementToastAction callback) {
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
        // The arguments follow the callee's order, not the field order: flags, selection state,
        // composer, login callback, banner, then toast action.
        UserAgreementScreenKtKt.UserAgreementAlertView(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.selectionState, composer, this.loginCallback, this.banner, this.callback);
        return Unit.INSTANCE;
    }
}
