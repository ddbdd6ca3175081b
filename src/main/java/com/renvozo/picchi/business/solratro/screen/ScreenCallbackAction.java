/*
 * A single callback type that covers four actions, chosen by kind at invocation: cancelling
 * generation, clearing removingLoraId, dispatching the OpenSubscribe navigation event, or setting
 * a MutableState to RedeemCodeMethod.CreatorCode.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;
import com.renvozo.picchi.business.setting.RedeemCodeMethod;
import agent.action.NavigationTarget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The kind picks both the action and the target's type: 0 is SolraTroViewModel, 1 is
 * LoraViewModel, 2 is MainEventViewModel.
 */
public final class ScreenCallbackAction implements Function0 {
    public final int kind;
    public final Object target;

    public ScreenCallbackAction(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // The target is cast only when the action is invoked, so a kind that does not match its
        // target throws ClassCastException at that point, not at construction.
        switch (this.kind) {
            case 0: {
                ((SolraTroViewModel) this.target).cancelGeneration(null);
                return Unit.INSTANCE;
            }
            case 1: {
                ((LoraViewModel) this.target).getRemovingLoraId().setValue(null);
                return Unit.INSTANCE;
            }
            case 2: {
                ((MainEventViewModel) this.target).dispatchEvent(NavigationTarget.OpenSubscribe.INSTANCE);
                return Unit.INSTANCE;
            }
            // Every kind other than 0, 1 and 2 comes here, so for those kinds the target must be a
            // MutableState.
            default: {
                ((MutableState) this.target).setValue(RedeemCodeMethod.CreatorCode);
                return Unit.INSTANCE;
            }
        }
    }
}
