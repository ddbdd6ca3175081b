/*
 * Restart lambda for userAgreementScreen, the entry that takes a region type. It stores the region
 * type, banner runner, selection state, login callback and toast action. When the runtime invokes
 * it with a Composer, it calls the screen again with them. No default mask is stored or sent,
 * because this callee takes only the change word.
 */
package app.agreement.ui;

import androidx.compose.foundation.text.selection.AgreementExitAction;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.library.account.activity.login.LoginOperatorCallback;
import com.renvozo.library.mtsubxml.ui.banner.BannerActionRunner;
import com.renvozo.picchi.business.useragreement.UserAgreementRegionType;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AgreementRegionContent implements Function2 {
    public final BannerActionRunner banner;
    /**
     * Change bits from the original call. The re-run sends them with bit 1 set.
     */
    public final int changedFlags;
    public final ShowAgreementToastAction callback;
    public final LoginOperatorCallback loginCallback;
    public final AgreementExitAction selectionState;
    public final UserAgreementRegionType regionType;

    public AgreementRegionContent(UserAgreementRegionType regionType, BannerActionRunner banner, AgreementExitAction selectionState, LoginOperatorCallback loginCallback, ShowAgreementToastAction callback, int changedFlags) {
        this.regionType = regionType;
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
        // Argument order matches the constructor apart from the Composer, which sits between the
        // toast action and the flags. The runtime's integer is never consulted.
        SpecialUserAgreementScreenKt.userAgreementScreen(this.regionType, this.banner, this.selectionState, this.loginCallback, this.callback, composerImpl, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
