/*
 * Re-issues an agreementOptionClickableText call with its saved inputs. These are the full
 * sentence, the terms and privacy link phrases, the two link callbacks and the font weight. When
 * the runtime invokes it with a Composer, the integer argument is discarded. The saved change
 * bits, with the low bit set, travel with the saved default mask.
 */
package app.agreement.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AgreementLinkText implements Function2 {
    public final int changedFlags;
    /**
     * Marks which of the callee's parameters were omitted. For example, 32 (bit 5) would mark the
     * sixth parameter, the font weight, as defaulted.
     */
    public final int defaultFlags;
    public final Function0 privacyCallback;
    public final String privacyText;
    public final String text;
    public final Function0 termsCallback;
    public final String termsText;
    public final FontWeight fontWeight;

    public AgreementLinkText(String text, String termsText, String privacyText, Function0 termsCallback, Function0 privacyCallback, FontWeight fontWeight, int changedFlags, int defaultFlags) {
        this.text = text;
        this.termsText = termsText;
        this.privacyText = privacyText;
        this.termsCallback = termsCallback;
        this.privacyCallback = privacyCallback;
        this.fontWeight = fontWeight;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        Composer composerImpl = (Composer) obj;
        ((Integer) changed).getClass();
        // The stored fontWeight may be null when bit 5 of defaultFlags is set. The callee then
        // supplies its own weight.
        SpecialUserAgreementScreenKt.agreementOptionClickableText(this.text, this.termsText, this.privacyText, this.termsCallback, this.privacyCallback, this.fontWeight, composerImpl, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
