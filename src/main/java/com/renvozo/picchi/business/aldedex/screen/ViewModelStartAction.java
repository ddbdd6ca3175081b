/*
 * Zero-argument callback that sends the view model one wrapped action built from the captured edit
 * state, then returns Unit.
 */
package com.renvozo.picchi.business.aldedex.screen;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import editactions.ActionWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import editstate.EditStateHolder;

public final class ViewModelStartAction implements Function0 {
    public final AldeDexRootVM viewModel;
    public final EditStateHolder editState;

    public ViewModelStartAction(AldeDexRootVM viewModel, EditStateHolder editState) {
        this.viewModel = viewModel;
        this.editState = editState;
    }

    @Override
    public final Object invoke() {
        // The wrapper pairs the edit state with the code 3, and dispatch receives true as its
        // first argument.
        this.viewModel.dispatch(true, new ActionWrapper(this.editState, 3));
        return Unit.INSTANCE;
    }
}
