/*
 * Handles a click at a character offset in annotated text, running the link callback only when a
 * LINK string annotation covers that offset.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.ui.text.AnnotatedString;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LinkClickHandler implements Function1 {
    public final AnnotatedString text;

    public final Function0 onLinkClick;

    public LinkClickHandler(final AnnotatedString text, final Function0 onLinkClick) {
        this.text = text;
        this.onLinkClick = onLinkClick;
    }

    @Override
    public final Object invoke(final Object o) {
        // Unboxing throws if the argument is null or not an Integer.
        final int i = (Integer) o;
        // Querying the range from i to i returns the annotations that overlap the clicked offset;
        // an empty result means the click fell outside any link, and nothing runs.
        if (CollectionsKt.firstOrNull(this.text.getStringAnnotations("LINK", i, i)) != null) {
            this.onLinkClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
