/*
 * Tap handler for annotated agreement text in which each link kind can be switched off. A tap at a
 * given offset runs the terms callback only when termsEnabled is true and a "terms" tag covers
 * that offset. The privacy callback follows the same rule with privacyEnabled and a "privacy" tag.
 * For example, with termsEnabled false, tapping inside the terms phrase does nothing.
 */
package app.agreement.ui;

import androidx.compose.ui.text.AnnotatedString;

import com.renvozo.library.account.activity.login.LoginOperatorCallback;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ConditionalLinkClickHandler implements Function1 {
    public final boolean privacyEnabled;
    public final ShowAgreementToastAction privacyCallback;
    public final AnnotatedString text;
    public final boolean termsEnabled;
    public final LoginOperatorCallback termsCallback;

    public ConditionalLinkClickHandler(boolean termsEnabled, AnnotatedString text, boolean privacyEnabled, LoginOperatorCallback termsCallback, ShowAgreementToastAction privacyCallback) {
        this.termsEnabled = termsEnabled;
        this.text = text;
        this.privacyEnabled = privacyEnabled;
        this.termsCallback = termsCallback;
        this.privacyCallback = privacyCallback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int intValue = ((Integer) obj).intValue();
        boolean termsEnabled = this.termsEnabled;
        AnnotatedString annotatedString = this.text;
        // && short-circuits, so when a kind is disabled its annotation lookup is skipped entirely.
        if (termsEnabled && CollectionsKt.firstOrNull(annotatedString.getStringAnnotations("terms", intValue, intValue)) != null) {
            this.termsCallback.invoke();
        }
        // This check does not depend on the first, so one offset can trigger both callbacks when
        // both kinds are enabled and tagged.
        if (this.privacyEnabled && CollectionsKt.firstOrNull(annotatedString.getStringAnnotations("privacy", intValue, intValue)) != null) {
            this.privacyCallback.invoke();
        }
        return Unit.INSTANCE;
    }
}
