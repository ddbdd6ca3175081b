/*
 * Runs onShown first, then branches on the notification type. SUCCESS dispatches a
 * NavigationTarget.OpenAlbumPicker event through the view model, and every other type runs
 * onFallback.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;

import agent.action.NavigationTarget;
import agent.action.PanelState;

import com.renvozo.picchi.business.home.model.LoraNotificationType;
import com.renvozo.picchi.business.main.model.AgentEnterFromType;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoraNotificationAction implements Function0 {
    public final Function0 onShown;
    public final LoraNotificationType type;
    public final ColumnScope scope;
    public final Function0 onFallback;
    public final MainEventViewModel viewModel;
    public final Long id;

    public LoraNotificationAction(Function0 onShown, LoraNotificationType type, ColumnScopeInstance scope, Function0 onFallback, MainEventViewModel viewModel, Long id) {
        this.onShown = onShown;
        this.type = type;
        this.scope = scope;
        this.onFallback = onFallback;
        this.viewModel = viewModel;
        this.id = id;
    }

    @Override
    public final Object invoke() {
        // onShown runs before the branch on every call, including when nothing is dispatched.
        onShown.invoke();
        if (type == LoraNotificationType.SUCCESS) {
            MainEventViewModel mainEventViewModel = viewModel;
            // With a null view model, a SUCCESS notification dispatches nothing, and onFallback is
            // not run either.
            if (mainEventViewModel != null) {
                // The event carries a PanelState.LoraState holding id (a boxed Long that may be
                // null), LORA as the entry type, an empty list, MediaType.IMAGE, false and two
                // zeros.
                mainEventViewModel.dispatchEvent(new NavigationTarget.OpenAlbumPicker(new PanelState.LoraState(id), AgentEnterFromType.LORA, null, null, kotlin.collections.CollectionsKt.emptyList(), com.renvozo.picchi.businessv2.album.MediaType.IMAGE, false, 0, 0));
            }
        } else {
            onFallback.invoke();
        }
        return Unit.INSTANCE;
    }
}
