/*
 * A callback that hands a SolraTroViewModel$handleSaveSettleFailure$1$1 job to BuildersKt.c, using
 * the view model's scope and p_2.a. The job carries the order id, reason and error code that were
 * captured at construction.
 */
package com.renvozo.picchi.business.solratro.viewmodel;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.p_2;

public final class SaveSettleFailureAction implements Function0 {
    public final SolraTroViewModel viewModel;
    public final String orderId;
    public final String reason;
    public final int errorCode;

    public SaveSettleFailureAction(SolraTroViewModel solraTroViewModel, String str, String str2, int i) {
        this.viewModel = solraTroViewModel;
        this.orderId = str;
        this.reason = str2;
        this.errorCode = i;
    }

    @Override
    public final Object invoke() {
        SolraTroViewModel solraTroViewModel = this.viewModel;
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(solraTroViewModel);
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // All three captured values go to the job unchanged, and invoke does no other work before
        // it returns Unit.
        BuildersKt.c(viewModelScope, p_2.a, null, new SolraTroViewModel$handleSaveSettleFailure$1$1(solraTroViewModel, this.orderId, this.reason, this.errorCode, null), 2);
        return Unit.INSTANCE;
    }
}
