/*
 * Replays LoraNotificationBottomViewKt.LoraNotificationBottomView with a stored notification type,
 * boxed id, text, confirm and cancel callbacks, view model, message and modifier.
 * LoraNotificationContent stores the same fields and makes the same call.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.home.model.LoraNotificationType;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoraNotificationBanner implements Function2 {
    public final LoraNotificationType type;
    /**
     * Boxed, so null is a valid value here and is handed on as-is.
     */
    public final Long id;
    public final String text;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final MainEventViewModel viewModel;
    public final String message;
    public final Modifier modifier;
    public final int updateFlags;
    /**
     * Passed to LoraNotificationBottomView exactly as given, while updateFlags gets bit 0 set and
     * passes through updateChangedFlags. For example, 2 and 8 arrive as updateChangedFlags(3) and
     * 8.
     */
    public final int updateFlags2;

    public LoraNotificationBanner(LoraNotificationType type, Long id, String text, Function0 onConfirm, Function0 onCancel, MainEventViewModel viewModel, String message, Modifier modifier, int updateFlags, int updateFlags2) {
        this.type = type;
        this.id = id;
        this.text = text;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.viewModel = viewModel;
        this.message = message;
        this.modifier = modifier;
        this.updateFlags = updateFlags;
        this.updateFlags2 = updateFlags2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The second invoke argument is only cast to Number, so null or another type throws before
        // the view is called.
        Composer composer = (Composer) o;
        ((Number) o1).getClass();
        LoraNotificationBottomViewKt.LoraNotificationBottomView(type, id, text, onConfirm, onCancel, viewModel, message, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1), updateFlags2);
        return Unit.INSTANCE;
    }
}
