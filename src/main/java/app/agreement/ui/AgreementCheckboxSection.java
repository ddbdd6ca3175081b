/*
 * Re-runs a krCheckRow call with the values it first received. These are the row text, its checked
 * state and change handler, three enable flags, and the login and toast callbacks. The runtime
 * drives this through invoke with the current Composer. The stored change word gets its low bit
 * set, and the stored default mask goes through unchanged.
 */
package app.agreement.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.library.account.activity.login.LoginOperatorCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AgreementCheckboxSection implements Function2 {
    public final boolean ageEnabled;
    public final boolean checked;
    public final int changedFlags;
    /**
     * Default-parameter mask from the first call, kept so the re-run treats the same parameters as
     * omitted.
     */
    public final int defaultFlags;
    public final ShowAgreementToastAction callback;
    public final LoginOperatorCallback loginCallback;
    public final Function1 onCheckedChange;
    public final boolean privacyEnabled;
    /**
     * termsEnabled, privacyEnabled and ageEnabled are only carried through to krCheckRow; this
     * class never reads them itself.
     */
    public final boolean termsEnabled;
    public final String text;

    public AgreementCheckboxSection(String text, boolean checked, Function1 onCheckedChange, boolean termsEnabled, boolean privacyEnabled, boolean ageEnabled, LoginOperatorCallback loginCallback, ShowAgreementToastAction callback, int changedFlags, int defaultFlags) {
        this.text = text;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.termsEnabled = termsEnabled;
        this.privacyEnabled = privacyEnabled;
        this.ageEnabled = ageEnabled;
        this.loginCallback = loginCallback;
        this.callback = callback;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        Composer composerImpl = (Composer) obj;
        ((Integer) changed).getClass();
        // The integer handed in by the runtime is not used. Only the captured flags reach
        // krCheckRow, after the low bit is set.
        SpecialUserAgreementScreenKt.krCheckRow(this.text, this.checked, this.onCheckedChange, this.termsEnabled, this.privacyEnabled, this.ageEnabled, this.loginCallback, this.callback, composerImpl, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
