/*
 * Sends the singleton DismissDeleteConfirmDialog event to the sidebar view model on each invoke;
 * the event carries no data, so repeated calls send the identical instance.
 */
package com.renvozo.picchi.business.main.screen;

import app.project.state.ProjectListEvent;

import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SidebarDismissAction implements Function0 {
    public final SidebarViewModel sidebarViewModel;

    public SidebarDismissAction(SidebarViewModel sidebarViewModel) {
        this.sidebarViewModel = sidebarViewModel;
    }

    @Override
    public final Object invoke() {
        ProjectListEvent.DismissDeleteConfirmDialog event = ProjectListEvent.DismissDeleteConfirmDialog.INSTANCE;
        SidebarViewModel sidebarViewModel = this.sidebarViewModel;
        sidebarViewModel.handleIntent(event);
        return Unit.INSTANCE;
    }
}
