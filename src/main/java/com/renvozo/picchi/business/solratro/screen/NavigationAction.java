/*
 * Wraps a single navigation step as a Function0 that returns Unit. For kind 0, the view model's
 * events receive ClearEvent. Otherwise finishAffinity finishes the activity along with the
 * activities below it in its task that share its affinity.
 */
package com.renvozo.picchi.business.solratro.screen;

import android.app.Activity;

import app.agent.display.SolraTroEvents;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.useragreement.UserAgreementActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind 0 expects an SolraTroViewModel as target and dispatches ClearEvent. Any other kind
 * expects a UserAgreementActivity. A mismatched target throws ClassCastException.
 */
public final class NavigationAction implements Function0 {
    public final int kind;
    public final Object target;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((SolraTroViewModel) this.target).events.dispatch(SolraTroEvents.ClearEvent.INSTANCE);
                return Unit.INSTANCE;
            default:
                {
                    Activity activity = (UserAgreementActivity) this.target;
                    int mode = UserAgreementActivity.mode;
                    activity.finishAffinity();
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * The target comes first and the kind second, the reverse of the field order.
     */
    public NavigationAction(Object target, int caseID) {
        this.kind = caseID;
        this.target = target;
    }
}
