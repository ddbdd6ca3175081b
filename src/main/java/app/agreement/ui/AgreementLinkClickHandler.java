/*
 * Tap handler for an annotated agreement sentence. It receives the tapped character offset and
 * looks up which tags cover it. A "terms" tag runs the login callback, and a "privacy" tag runs
 * the toast action. The two checks are independent, so an offset carrying both tags fires both
 * callbacks, and an offset carrying neither fires nothing.
 */
package app.agreement.ui;

import androidx.compose.ui.text.AnnotatedString;

import com.renvozo.library.account.activity.login.LoginOperatorCallback;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class AgreementLinkClickHandler implements Function1 {
    public final LoginOperatorCallback loginCallback;
    public final ShowAgreementToastAction privacyCallback;
    public final AnnotatedString text;

    public AgreementLinkClickHandler(AnnotatedString text, LoginOperatorCallback loginCallback, ShowAgreementToastAction privacyCallback) {
        this.text = text;
        this.loginCallback = loginCallback;
        this.privacyCallback = privacyCallback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int intValue = ((Integer) obj).intValue();
        AnnotatedString annotatedString = this.text;
        // With start and end both set to the offset, only annotations at that one position come
        // back. firstOrNull turns an empty list into null. For example, a tap at offset 12 inside
        // a "terms" range spanning 10 to 26 yields one entry.
        if (CollectionsKt.firstOrNull(annotatedString.getStringAnnotations("terms", intValue, intValue)) != null) {
            this.loginCallback.invoke();
        }
        if (CollectionsKt.firstOrNull(annotatedString.getStringAnnotations("privacy", intValue, intValue)) != null) {
            this.privacyCallback.invoke();
        }
        return Unit.INSTANCE;
    }
}
