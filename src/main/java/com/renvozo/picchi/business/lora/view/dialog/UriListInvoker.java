/*
 * Lets a callback that expects a list of Uris be used where a single, possibly null, Uri arrives.
 * A non-null Uri is passed on as a one-element list.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import android.net.Uri;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class UriListInvoker implements Function1 {
    public final Function1 onSelected;

    public UriListInvoker(Function1 onSelected) {
        this.onSelected = onSelected;
    }

    public final Object invoke(Object p1) {
        Uri it = (Uri) p1;
        // A null Uri skips the callback entirely, so onSelected only ever gets a list holding
        // exactly one Uri from here.
        if (it != null) {
            this.onSelected.invoke(CollectionsKt.listOf(it));
        }
        return Unit.INSTANCE;
    }
}
