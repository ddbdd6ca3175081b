/*
 * Lays out the subscription shop as a bottom sheet. A full-screen box pins a panel with rounded
 * top corners to the bottom edge, and that panel passes the shop data and click handlers
 * positionally to SubscriptionShopListView.
 */
package com.renvozo.picchi.business.subscription

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem
import com.renvozo.picchi.business.subscription.model.SubscriptionShopTab
import com.renvozo.picchi.business.subscription.view.SubscriptionShopListView

@Composable
fun SubscriptionShopDialogContent(
    showSingle: Boolean,
    showSubscription: Boolean,
    shopList: List<SubscriptionShopItem>,
    selectedId: String?,
    singleShopItem: SubscriptionShopItem?,
    banner: String?,
    isChinaMainland: Boolean,
    isPremiumVip: Boolean = false,
    tabs: List<SubscriptionShopTab>,
    selectedTabIndex: Int,
    onCloseClick: () -> Unit,
    onBuyClick: (SubscriptionShopItem) -> Unit,
    onContactUsClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onMembershipAgreementClick: () -> Unit,
    onEquityExchangeClick: () -> Unit,
    onRestoreClick: () -> Unit,
    onBannerClick: (String) -> Unit,
    onLoginRequired: (() -> Unit) -> Unit,
    onTabSelected: (SubscriptionShopTab) -> Unit = {},
) {
    // Filling the screen lets the panel sit at BottomCenter whatever its height, and
    // wrapContentHeight sizes the panel to its content.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // Only the top corners are rounded because the panel's bottom edge lies on the screen's
        // bottom edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                // 拦截面板内的点击
                .clickable(onClick = {}),
            contentAlignment = Alignment.TopStart
        ) {
            // The arguments are positional, so their order must follow SubscriptionShopListView's
            // parameter list. The last two are an empty handler and a tab handler that maps an
            // index back through tabs.getOrNull: with three tabs, index 3 gives null and the click
            // is ignored instead of throwing.
            SubscriptionShopListView(
                showSingle,
                showSubscription,
                shopList,
                selectedId,
                singleShopItem,
                banner,
                isChinaMainland,
                isPremiumVip,
                tabs,
                selectedTabIndex,
                onCloseClick,
                onBuyClick,
                onContactUsClick,
                onPrivacyPolicyClick,
                onMembershipAgreementClick,
                onEquityExchangeClick,
                onRestoreClick,
                {},
                { index -> tabs.getOrNull(index)?.let(onTabSelected) },
            )
        }
    }
}
