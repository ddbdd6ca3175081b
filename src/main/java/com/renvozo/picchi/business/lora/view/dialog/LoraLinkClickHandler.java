/*
 * Turns a tap offset into a link callback by looking up string annotations tagged LINK at that
 * offset in the captured AnnotatedString.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.ui.text.AnnotatedString;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// 点击位置落在 "LINK" 注解上时回调 onLinkClick
public final class LoraLinkClickHandler implements Function1 {

    public final AnnotatedString text;

    public final Function0 onLinkClick;

    public LoraLinkClickHandler(AnnotatedString text, Function0 onLinkClick) {
        this.text = text;
        this.onLinkClick = onLinkClick;
    }

    @Override
    public final Object invoke(Object value) {
        int offset = ((Number) value).intValue();
        // The query range is the collapsed offset..offset. With a LINK span over 10 to 20, offset
        // 15 finds it and fires onLinkClick once, even if several spans overlap, while offset 25
        // finds nothing.
        if (CollectionsKt.firstOrNull(text.getStringAnnotations("LINK", offset, offset)) != null) {
            onLinkClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
