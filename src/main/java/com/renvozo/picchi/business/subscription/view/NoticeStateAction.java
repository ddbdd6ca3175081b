/*
 * Callback whose meaning depends on both kind and what source holds. Kinds 0 and 1 treat source as
 * a MutableState: kind 0 sets it to true after an analytics event, and kind 1 clears it to null.
 * Any other kind treats source as a ContentHolder and returns loaded content.
 */
package com.renvozo.picchi.business.subscription.view;

import lanvebex.ContentHolder;
import lanvebex.ContentSource;
import lanvebex.ItemContent;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.util.AnalyticsUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoticeStateAction implements Function0 {

    public final int kind;

    /**
     * Kept untyped so one class can carry either a MutableState or a ContentHolder. If kind and
     * the real type disagree, this surfaces only as a ClassCastException when invoke runs.
     */
    public final Object source;

    public NoticeStateAction(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                MutableState stateRef = (MutableState) source;
                AnalyticsUtil instance = AnalyticsUtil.INSTANCE;
                AnalyticsUtil.trackEvent(instance, "clone_pay_notice_click");
                boolean value = true;
                Boolean boolValue = Boolean.valueOf(value);
                stateRef.setValue(boolValue);
                return Unit.INSTANCE;
            }
            case 1 -> {
                MutableState closeState = (MutableState) source;
                closeState.setValue(null);
                return Unit.INSTANCE;
            }
            default -> {
                // 有来源时取其加载结果，否则返回默认值
                ContentSource contentSource = ((ContentHolder) source).source;
                return contentSource != null ? contentSource.load() : ItemContent.EMPTY;
            }
        }
    }
}
