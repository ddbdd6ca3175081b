/*
 * Resets one piece of UI state as a Function0 returning Unit. For kind 0 it passes false to l on
 * the view model's panelVisible flow; for any other kind it calls close on the SidebarState.
 */
package com.renvozo.picchi.business.solratro.screen;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.sidebar.views.SidebarState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.StateFlowImpl;

/**
 * kind 0 expects an SolraTroViewModel as target and any other kind a SidebarState. A mismatched
 * target throws ClassCastException.
 */
public final class StateResetAction implements Function0 {
    public final int kind;
    public final Object target;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                StateFlowImpl flow = ((SolraTroViewModel) this.target).panelVisible;
                Boolean bool = Boolean.valueOf(false);
                // getClass throws NullPointerException if panelVisible is null, so l is never
                // reached with a null flow.
                flow.getClass();
                flow.l(null, bool);
                return Unit.INSTANCE;
            default:
                ((SidebarState) this.target).close();
                return Unit.INSTANCE;
        }
    }

    /**
     * The target comes first and the kind second, as in NavigationAction.
     */
    public StateResetAction(Object target, int caseID) {
        this.kind = caseID;
        this.target = target;
    }
}
