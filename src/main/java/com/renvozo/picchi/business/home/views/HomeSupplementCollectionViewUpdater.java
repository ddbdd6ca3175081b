/*
 * Captures the arguments of a homeSupplementCollectionView call, namely the full selectable list,
 * the items already selected, a HomeSupplementCollectionContent, select and delete handlers,
 * content padding and a modifier, so Compose can restart that view on recomposition. The boxed
 * Function2 invoke unboxes the Integer and forwards to the int overload.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.main.home.HomeCardV2Item;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeSupplementCollectionViewUpdater implements Function2<Composer, Integer, Unit> {
    public final int $$changed;
    public final PaddingValues $contentPadding;
    public final HomeSupplementCollectionContent $content;
    public final Modifier $modifier;
    /**
     * Both handlers take the affected HomeCardV2Item and are passed on exactly as captured.
     */
    public final Function1<? super HomeCardV2Item, Unit> $onDelete;
    public final Function1<? super HomeCardV2Item, Unit> $onSelect;
    public final List<HomeCardV2Item> $selectedItems;
    public final List<HomeCardV2Item> $selectionItems;

    public HomeSupplementCollectionViewUpdater(List<HomeCardV2Item> selectionItems, List<HomeCardV2Item> selectedItems, HomeSupplementCollectionContent content, Function1<? super HomeCardV2Item, Unit> onSelect, Function1<? super HomeCardV2Item, Unit> onDelete, PaddingValues contentPadding, Modifier modifier, int changed) {
        this.$selectionItems = selectionItems;
        this.$selectedItems = selectedItems;
        this.$content = content;
        this.$onSelect = onSelect;
        this.$onDelete = onDelete;
        this.$contentPadding = contentPadding;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The argument order must match the callee: selectionItems goes before selectedItems, and
        // swapping them would compile but mix up the two lists. The flags are $$changed with its
        // lowest bit set, so 2 becomes 3.
        SceneCardContent.homeSupplementCollectionView(this.$selectionItems, this.$selectedItems, this.$content, this.$onSelect, this.$onDelete, this.$contentPadding, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
