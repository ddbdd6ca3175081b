/*
 * Receives a selected index and forwards it to selectItem. The index -1 clears the selection and
 * also collapses the expanded state first when it is true.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IndexSelectAction implements Function1 {
    public final SolraTroViewModel viewModel;
    public final MutableState expandedState;

    public IndexSelectAction(SolraTroViewModel solraTroViewModel, MutableState mutableState) {
        this.viewModel = solraTroViewModel;
        this.expandedState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a non-null Integer, because unboxing null throws
        // NullPointerException.
        int intValue = ((Integer)obj).intValue();
        SolraTroViewModel solraTroViewModel = this.viewModel;
        // For example, 3 calls selectItem(3) and leaves expandedState alone, while -1 with
        // expandedState true first sets it to false.
        if (intValue == -1) {
            // A null value in expandedState would throw here when unboxed.
            if (((Boolean)this.expandedState.getValue()).booleanValue()) {
                this.expandedState.setValue(false);
            }
            solraTroViewModel.selectItem(-1);
        } else {
            solraTroViewModel.selectItem(intValue);
        }
        return Unit.INSTANCE;
    }
}
