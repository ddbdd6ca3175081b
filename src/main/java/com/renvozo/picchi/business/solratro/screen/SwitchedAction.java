/*
 * When invoked, kind 0 calls activeConversationIds(null) on the view model. Any other kind runs
 * the wrapped Function0 and discards its result, so invoke always returns Unit.
 */
package com.renvozo.picchi.business.solratro.screen;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 expects an SolraTroViewModel target; any other kind expects a Function0.
 */
public final class SwitchedAction implements Function0 {
    public final int kind;
    public final Object target;

    public SwitchedAction(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ((SolraTroViewModel) this.target).activeConversationIds(null);
                return Unit.INSTANCE;
            }
            // Kinds 1, 5 and -1 all take this branch, so for them the target must be a Function0.
            default: {
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
