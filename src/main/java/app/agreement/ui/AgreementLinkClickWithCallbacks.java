package app.agreement.ui;

import androidx.compose.ui.text.AnnotatedString;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Same offset lookup as the login-based tap handler, but both actions are plain Function0
 * callbacks supplied by the caller. A "terms" tag at the tapped position runs termsCallback, and a
 * "privacy" tag runs privacyCallback. Both can fire for one tap, and a tap with no matching tag
 * does nothing.
 */
public final class AgreementLinkClickWithCallbacks implements Function1 {
    public final Function0 privacyCallback;
    public final AnnotatedString text;
    public final Function0 termsCallback;

    public AgreementLinkClickWithCallbacks(AnnotatedString text, Function0 termsCallback, Function0 privacyCallback) {
        this.text = text;
        this.termsCallback = termsCallback;
        this.privacyCallback = privacyCallback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int intValue = ((Integer) obj).intValue();
        AnnotatedString annotatedString = this.text;
        // The integer argument is a character offset into text. A Boolean or null argument would
        // fail at the cast above, before any lookup.
        if (CollectionsKt.firstOrNull(annotatedString.getStringAnnotations("terms", intValue, intValue)) != null) {
            this.termsCallback.invoke();
        }
        if (CollectionsKt.firstOrNull(annotatedString.getStringAnnotations("privacy", intValue, intValue)) != null) {
            this.privacyCallback.invoke();
        }
        return Unit.INSTANCE;
    }
}
