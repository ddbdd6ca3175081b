/*
 * Runs one of three actions against an untyped target, chosen by kind. Kind 0 calls handleAction
 * on an OperationHistoryViewModel, kind 1 passes AlbumConstants.DEFAULT to a Function1, and any
 * other value reads a list from a DeepLinkParser. The target's real type must match its kind,
 * since each branch casts it.
 */
package com.renvozo.picchi.business.solratro.views.history;

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel;

import com.renvozo.picchi.businessv2.album.AlbumConstants;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import deeplink.DeepLinkParser;

public final class HistoryActionRunner implements Function0 {
    public final int kind;
    public final Object target;

    public HistoryActionRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only the first two branches return Unit; the last one returns the list itself, so
        // callers of that kind use the result.
        switch (this.kind) {
            case 0:
                ((OperationHistoryViewModel) this.target).handleAction();
                return Unit.INSTANCE;
            case 1:
                ((Function1) this.target).invoke(AlbumConstants.DEFAULT);
                return Unit.INSTANCE;
            default:
                // first element of the current pair, or an empty list when absent
                Pair pair = (Pair) ((DeepLinkParser) this.target).pairState.getValue();
                List list = pair != null ? (List) pair.getFirst() : null;
                // A fresh ArrayList is built on each call that finds no list, for example when
                // pairState holds null or holds a pair whose first value is null.
                return list == null ? new ArrayList() : list;
        }
    }
}
