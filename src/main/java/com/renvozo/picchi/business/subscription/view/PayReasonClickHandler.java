/*
 * Handles a click at a character offset in an AnnotatedString. It runs onReasonClick only when a
 * string annotation tagged pay_reason covers that offset, and ignores clicks anywhere else.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.ui.text.AnnotatedString;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PayReasonClickHandler implements Function1 {

    public final AnnotatedString text;

    public final Function0 onReasonClick;

    public PayReasonClickHandler(AnnotatedString text, Function0 onReasonClick) {
        this.text = text;
        this.onReasonClick = onReasonClick;
    }

    @Override
    public final Object invoke(Object p1) {
        int offset = ((Integer) p1).intValue();
        // Passing the offset as both start and end selects annotations covering that single
        // position; for example, a pay_reason range from 5 to 12 matches offset 7. Only the
        // presence of a first match is checked.
        AnnotatedString.Range firstPayReasonAnnotation = CollectionsKt.firstOrNull(this.text.getStringAnnotations("pay_reason", offset, offset));
        if (firstPayReasonAnnotation != null) {
            this.onReasonClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
