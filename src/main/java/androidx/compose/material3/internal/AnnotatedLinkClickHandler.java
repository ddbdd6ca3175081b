/*
 * A one-argument handler with two uses chosen by kind. Kind 0 forwards a label position, two
 * states and the incoming Size to TextFieldImplKt.i. Any other kind treats the argument as a
 * character offset into an annotated string. It then runs the privacy-policy or user-agreement
 * action whose annotation covers that offset.
 */
package androidx.compose.material3.internal;

import androidx.compose.material3.TextFieldLabelPosition;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.text.AnnotatedString;

import app.agreement.ui.ShowAgreementToastAction;

import com.renvozo.library.account.activity.login.LoginOperatorCallback;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class AnnotatedLinkClickHandler implements Function1 {
    public final Object third;
    public final Object second;
    public final int kind;
    /**
     * Meaning depends on kind: a TextFieldLabelPosition for kind 0, and otherwise the
     * AnnotatedString searched for link annotations.
     */
    public final Object text;

    public AnnotatedLinkClickHandler(Object obj, int kind, Object obj2, Object obj3) {
        this.kind = kind;
        this.text = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return TextFieldImplKt.i((TextFieldLabelPosition) this.text, (State) this.second, (MutableState) this.third, (Size) obj);
            default:
            {
                AnnotatedString annotatedString = (AnnotatedString) this.text;
                ShowAgreementToastAction showAgreementToastAction = (ShowAgreementToastAction) this.second;
                LoginOperatorCallback loginOperatorCallback = (LoginOperatorCallback) this.third;
                // The argument must be a boxed Integer; the range [offset, offset] matches only
                // annotations that cover that single position.
                int intValue = ((Integer) obj).intValue();
                // The privacy-policy tag is checked first, so if both tags cover the offset only
                // the toast action runs. For example, offset 5 inside a userAgreement range 3..10,
                // with no privacy range there, calls the login callback; an offset outside both
                // does nothing.
                if (CollectionsKt.firstOrNull(annotatedString.getStringAnnotations("privacyPolicy", intValue, intValue)) != null) {
                    showAgreementToastAction.invoke();
                } else if (CollectionsKt.firstOrNull(annotatedString.getStringAnnotations("userAgreement", intValue, intValue)) != null) {
                    loginOperatorCallback.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
