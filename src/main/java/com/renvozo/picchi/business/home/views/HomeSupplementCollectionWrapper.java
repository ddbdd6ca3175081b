/*
 * Runs HomeSupplementComposables.HomeSupplementCollectionView again with everything captured at
 * construction. That is two item lists, a content value, one click callback for each list, content
 * padding and a modifier. When Compose calls invoke, it takes the Composer from the first
 * argument, unboxes and discards the integer second argument, and passes the fields through in
 * constructor order.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeSupplementCollectionWrapper implements Function2 {
    public final List items;
    public final List secondaryItems;
    public final HomeSupplementCollectionContent content;
    public final Function1 onItemClick;
    public final Function1 onSecondaryItemClick;
    public final PaddingValues contentPadding;
    public final Modifier modifier;
    /**
     * Compose changed bits from the first composition. Only their lowest bit is altered before
     * they are reused.
     */
    public final int changed;

    public HomeSupplementCollectionWrapper(List list, List list2, HomeSupplementCollectionContent homeSupplementCollectionContent, Function1 function1, Function1 function12, PaddingValues paddingValues, Modifier modifier, int i) {
        this.items = list;
        this.secondaryItems = list2;
        this.content = homeSupplementCollectionContent;
        this.onItemClick = function1;
        this.onSecondaryItemClick = function12;
        this.contentPadding = paddingValues;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // updateChangedFlags receives the original flags with bit 0 set, which marks this as a
        // forced recomposition. The collection view therefore runs again even when both lists and
        // both callbacks are the same objects as last time.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        List list = this.items;
        List list2 = this.secondaryItems;
        HomeSupplementCollectionContent homeSupplementCollectionContent = this.content;
        Function1 function1 = this.onItemClick;
        Function1 function12 = this.onSecondaryItemClick;
        PaddingValues paddingValues = this.contentPadding;
        Modifier modifier = this.modifier;
        HomeSupplementComposables.HomeSupplementCollectionView(list, list2, homeSupplementCollectionContent, function1, function12, paddingValues, modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
