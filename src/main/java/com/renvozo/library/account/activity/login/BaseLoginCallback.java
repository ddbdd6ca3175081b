/*
 * Supplies or triggers work through the Kotlin no-argument function interface, with an integer
 * kind picking which cast and call apply to the stored target.
 */
package com.renvozo.library.account.activity.login;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BaseLoginCallback implements Function0 {
    public final int kind;
    public final Object target;

    public BaseLoginCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // Kind 0 passes the result of createLoginViewModel back to the caller. Every other kind
        // treats the target as a SolraTroViewModel, refreshes its header state and returns Unit.
        switch (this.kind) {
            case 0:
                return AccountSdkLoginBaseActivity.createLoginViewModel((AccountSdkLoginBaseActivity) this.target);
            default:
                ((SolraTroViewModel) this.target).refreshHeaderState();
                return Unit.INSTANCE;
        }
    }
}
