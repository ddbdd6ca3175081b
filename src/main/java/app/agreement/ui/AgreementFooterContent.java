/*
 * Restart lambda for specialKrAgreementView. Its constructor records the change bits, the
 * selection state, the login callback, the banner runner and the toast action. invoke hands them
 * back to the view together with the Composer it receives. The runtime's incoming integer is only
 * type-checked. The recorded bits, with the low bit added, are what the view sees.
 */
package app.agreement.ui;

import androidx.compose.foundation.text.selection.AgreementExitAction;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.library.account.activity.login.LoginOperatorCallback;
import com.renvozo.library.mtsubxml.ui.banner.BannerActionRunner;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AgreementFooterContent implements Function2 {
    public final BannerActionRunner banner;
    public final int changedFlags;
    public final ShowAgreementToastAction callback;
    public final LoginOperatorCallback loginCallback;
    public final AgreementExitAction selectionState;

    public AgreementFooterContent(int changedFlags, AgreementExitAction selectionState, LoginOperatorCallback loginCallback, BannerActionRunner banner, ShowAgreementToastAction callback) {
        this.banner = banner;
        this.selectionState = selectionState;
        this.loginCallback = loginCallback;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        Composer composerImpl = (Composer) obj;
        ((Integer) changed).getClass();
        // The flags and selection state go ahead of the Composer, and the three callbacks follow
        // it. This is the parameter order the view declares.
        SpecialUserAgreementScreenKt.specialKrAgreementView(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.selectionState, composerImpl, this.loginCallback, this.banner, this.callback);
        return Unit.INSTANCE;
    }
}
