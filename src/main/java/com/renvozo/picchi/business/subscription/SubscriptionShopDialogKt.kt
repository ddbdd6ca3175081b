package com.renvozo.picchi.business.subscription

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties
import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem
import com.renvozo.picchi.foundation.components.PicchiDialog

/**
 * 订阅购买对话框（Compose）。
 *
 * - 使用 [PicchiDialog] 显示弹窗：可通过返回键关闭，点击外部不关闭，不使用平台默认宽度。
 * - 仅负责 UI 渲染与事件回调。
 *
 * @param showSingle 是否展示单次购买项
 * @param showSubscription 是否展示订阅套餐项
 * @param shopList 订阅套餐列表
 * @param selectedId 选中套餐ID
 * @param singleItem 单次购买项配置
 * @param banner 顶部横幅文本
 * @param isChinaMainland 是否为中国大陆
 * @param isPremiumVip 当前是否为高级VIP用户
 * @param tabs 分组标签文案列表
 * @param selectedTabIndex 当前选中标签索引
 * @param onClose 关闭对话框回调
 * @param onBuyShopClick 购买回调（返回被选套餐）
 * @param onContactUsClick 联系我们点击回调
 * @param onPrivacyPolicyClick 隐私政策点击回调
 * @param onMembershipAgreementClick 会员服务协议点击回调
 * @param onEquityExchangeClick 权益兑换点击回调
 * @param onLoginClick 登录点击回调
 * @param onTabSelected 标签切换回调
 * @param onBuyClick 购买回调
 */
@Composable
fun SubscriptionShopDialog(
    showSingle: Boolean,
    showSubscription: Boolean,
    shopList: List<SubscriptionShopItem>,
    selectedId: String?,
    singleItem: SubscriptionShopItem?,
    banner: String?,
    isChinaMainland: Boolean,
    isPremiumVip: Boolean,
    tabs: List<String>?,
    selectedTabIndex: Int,
    onClose: () -> Unit,
    onBuyShopClick: (SubscriptionShopItem) -> Unit,
    onContactUsClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onMembershipAgreementClick: () -> Unit,
    onEquityExchangeClick: () -> Unit,
    onLoginClick: (() -> Unit)?,
    onTabSelected: ((Int) -> Unit)?,
    onBuyClick: ((String) -> Unit)?
) {
    // Back press dismisses through onClose, while taps outside are ignored. With
    // usePlatformDefaultWidth off, the content sets its own width. With decorFitsSystemWindows
    // off, the window can draw under the system bars, so the content has to handle insets itself.
    PicchiDialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // Every argument is passed through unchanged, and nullable callbacks stay null. The same
        // onClose serves both back-press dismissal and the content's own close action, so the
        // caller handles closing in one place.
        SubscriptionShopDialogContent(
            showSingle = showSingle,
            showSubscription = showSubscription,
            shopList = shopList,
            selectedId = selectedId,
            singleItem = singleItem,
            banner = banner,
            isChinaMainland = isChinaMainland,
            isPremiumVip = isPremiumVip,
            tabs = tabs,
            selectedTabIndex = selectedTabIndex,
            onClose = onClose,
            onBuyShopClick = onBuyShopClick,
            onContactUsClick = onContactUsClick,
            onPrivacyPolicyClick = onPrivacyPolicyClick,
            onMembershipAgreementClick = onMembershipAgreementClick,
            onEquityExchangeClick = onEquityExchangeClick,
            onLoginClick = onLoginClick,
            onTabSelected = onTabSelected,
            onBuyClick = onBuyClick
        )
    }
}
