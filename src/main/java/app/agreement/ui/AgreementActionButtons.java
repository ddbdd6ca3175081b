/*
 * Holds every argument of one agreementButtonRow call so the Compose runtime can run that call
 * again when its scope restarts. The runtime calls invoke with the current Composer. invoke
 * ignores the incoming integer and replays the stored titles, enabled flag, both click callbacks,
 * modifier and font settings, together with the two stored flag words.
 */
package app.agreement.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AgreementActionButtons implements Function2 {
    /**
     * Change bits from the first call. They are forwarded with the low bit set rather than reused
     * as they are.
     */
    public final int changedFlags;
    /**
     * Bitmask of the parameters the callee should treat as defaulted. It is passed through
     * unchanged on each re-run.
     */
    public final int defaultFlags;
    public final Function0 onContinue;
    public final Function0 onDisagree;
    public final String subtitle;
    public final String title;
    public final Modifier modifier;
    public final float fontSize;
    public final FontWeight fontWeight;
    public final boolean enabled;

    public AgreementActionButtons(String title, String subtitle, boolean enabled, Function0 onDisagree, Function0 onContinue, Modifier modifier, float fontSize, FontWeight fontWeight, int changedFlags, int defaultFlags) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.onDisagree = onDisagree;
        this.onContinue = onContinue;
        this.modifier = modifier;
        this.fontSize = fontSize;
        this.fontWeight = fontWeight;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        Composer composerImpl = (Composer) obj;
        ((Integer) changed).getClass();
        // OR-ing in 1 sets the low change bit, which the runtime reads as a forced re-run.
        // updateChangedFlags then adjusts the word before the call.
        SpecialUserAgreementScreenKt.agreementButtonRow(this.title, this.subtitle, this.enabled, this.onDisagree, this.onContinue, this.modifier, this.fontSize, this.fontWeight, composerImpl, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
