/*
 * Holds the arguments of one call to SubscriptionShopListViewKtKt.f: the item list, column count,
 * header flag, modifier and content lambda. It replays that call whenever Compose restarts the
 * scope, always with the values captured at construction.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * SubscriptionShopGrid 的重组回调，用更新后的 changed 标志重新调用 SubscriptionShopListViewKtKt.f。
 */
public final class SubscriptionShopGridContent implements Function2 {

    public final List items;
    public final int columnCount;
    public final boolean showHeader;
    public final Modifier modifier;
    /**
     * The content lambda is never run here; it is only passed on to f.
     */
    public final Function2<Composer, Integer, kotlin.Unit> content;
    public final int changedFlags;

    public SubscriptionShopGridContent(
            List items,
            int columnCount,
            boolean showHeader,
            Modifier modifier,
            Function2<Composer, Integer, kotlin.Unit> content,
            int changedFlags) {
        this.items = items;
        this.columnCount = columnCount;
        this.showHeader = showHeader;
        this.modifier = modifier;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The Composer arrives as the first Object argument, and the second argument is unused.
        Composer composer = (Composer) p1;
        // Bit 0 is the force flag, so captured flags of 0x30 become 0x31 before updateChangedFlags
        // adjusts them for the restart.
        int changedFlag = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
        SubscriptionShopListViewKtKt.f(
                items,
                columnCount,
                showHeader,
                modifier,
                content,
                composer,
                changedFlag
        );
        return kotlin.Unit.INSTANCE;
    }
}
