/*
 * Stores every argument of one SubscriptionShopListViewKtKt.SubscriptionShopListView call, plus
 * two changed-flag words. The arguments cover shop items, selection, tabs, texts, display flags
 * and nine callbacks. The call is replayed when Compose invokes this with a Composer. Fields are
 * final and set once, so a restart redraws the captured state, and fresh data requires the parent
 * to build a new instance.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * SubscriptionShopList 的重组回调，用更新后的 changed 标志重新调用 SubscriptionShopListViewKtKt.j。
 */
public final class SubscriptionShopListContent implements Function2 {

    public final boolean isPremium;
    public final boolean isLoading;
    public final List shopItems;
    public final String title;
    public final SubscriptionShopItem selectedItem;
    public final String subtitle;
    public final boolean showBadge;
    public final boolean showDiscount;
    public final List tabs;
    /**
     * This is an index into tabs, stored and forwarded without any bounds check here.
     */
    public final int selectedTab;
    public final Function0 onRestore;
    public final Function1 onItemSelected;
    public final Function0 onClose;
    public final Function0 onBuyClick;
    public final Function0 onAgreementClick;
    public final Function0 onRetry;
    public final Function0 onDismiss;
    public final Function1 onLinkClick;
    public final Function1 onTabSelected;
    /**
     * This first changed-flag word receives the force bit on restart. changedFlagsNext continues
     * it for the later parameters and is converted without that bit.
     */
    public final int changedFlags;
    public final int changedFlagsNext;

    public SubscriptionShopListContent(
            boolean isPremium,
            boolean isLoading,
            List shopItems,
            String title,
            SubscriptionShopItem selectedItem,
            String subtitle,
            boolean showBadge,
            boolean showDiscount,
            List tabs,
            int selectedTab,
            Function0 onRestore,
            Function1 onItemSelected,
            Function0 onClose,
            Function0 onBuyClick,
            Function0 onAgreementClick,
            Function0 onRetry,
            Function0 onDismiss,
            Function1 onLinkClick,
            Function1 onTabSelected,
            int changedFlags,
            int changedFlagsNext) {
        this.isPremium = isPremium;
        this.isLoading = isLoading;
        this.shopItems = shopItems;
        this.title = title;
        this.selectedItem = selectedItem;
        this.subtitle = subtitle;
        this.showBadge = showBadge;
        this.showDiscount = showDiscount;
        this.tabs = tabs;
        this.selectedTab = selectedTab;
        this.onRestore = onRestore;
        this.onItemSelected = onItemSelected;
        this.onClose = onClose;
        this.onBuyClick = onBuyClick;
        this.onAgreementClick = onAgreementClick;
        this.onRetry = onRetry;
        this.onDismiss = onDismiss;
        this.onLinkClick = onLinkClick;
        this.onTabSelected = onTabSelected;
        this.changedFlags = changedFlags;
        this.changedFlagsNext = changedFlagsNext;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Only the Composer is used; the second Object parameter of Function2 is ignored.
        Composer composer = (Composer) p1;
        // OR-ing 0x1 marks the restart as forced, so flags of 0x6 become 0x7, and
        // updateChangedFlags then adapts the result for the new call.
        int changedFlag = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
        int changedFlag2 = RecomposeScopeImplKt.updateChangedFlags(changedFlagsNext);
        // Argument order mirrors the constructor. Six Function0 and three Function1 callbacks
        // occupy slots of matching type, so swapping two of the same type compiles but wires the
        // wrong handler.
        SubscriptionShopListViewKtKt.SubscriptionShopListView(
                isPremium,
                isLoading,
                shopItems,
                title,
                selectedItem,
                subtitle,
                showBadge,
                showDiscount,
                tabs,
                selectedTab,
                onRestore,
                onItemSelected,
                onClose,
                onBuyClick,
                onAgreementClick,
                onRetry,
                onDismiss,
                onLinkClick,
                onTabSelected,
                composer,
                changedFlag,
                changedFlag2
        );
        return kotlin.Unit.INSTANCE;
    }
}
