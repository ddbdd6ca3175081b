/*
 * Shows the subscription shop as a full-screen translucent dialog. show() packs the display data
 * into the fragment's arguments Bundle and keeps the click handlers in plain properties.
 * onCreateView reads the Bundle back and hosts SubscriptionShopDialogContent in a ComposeView,
 * forwarding each click to the matching property. A fragment the system recreates keeps its
 * arguments but starts with every handler property null, so those clicks then do nothing unless
 * the properties are set again.
 */
package com.renvozo.picchi.business.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem
import com.renvozo.picchi.business.subscription.model.SubscriptionShopTab

class SubscriptionShopDialogFragment : DialogFragment() {

    /**
     * Each handler stays null until show() assigns it. The Compose lambdas read these properties
     * at click time, so a handler reassigned later takes effect on the next click.
     */
    var onBuyShopClick: ((SubscriptionShopItem) -> Unit)? = null
    var onContactUsClick: (() -> Unit)? = null
    var onPrivacyPolicyClick: (() -> Unit)? = null
    var onMembershipAgreementClick: (() -> Unit)? = null
    var onEquityExchangeClick: (() -> Unit)? = null
    var onRestoreClick: (() -> Unit)? = null
    var onLoginRequired: ((() -> Unit) -> Unit)? = null
    var onBannerClick: ((String) -> Unit)? = null
    var onTabSelected: ((SubscriptionShopTab) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen translucent theme without a title bar lets the Compose content cover the
        // whole window and place its panel at the bottom by itself.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The defaults here match what show() writes, so a fragment without arguments shows
        // subscriptions, no single item, the first tab and mainland mode.
        val showSingle = arguments?.getBoolean(ARG_SHOW_SINGLE, false) ?: false
        val showSubscription = arguments?.getBoolean(ARG_SHOW_SUBSCRIPTION, true) ?: true
        // show() writes "" for a null id, and takeIf turns both that and a missing key back into
        // null.
        val selectedId = arguments?.getString(ARG_SELECTED_ID, "").takeIf { !it.isNullOrEmpty() }
        val shopList: List<SubscriptionShopItem> =
            arguments?.getParcelableArrayList<SubscriptionShopItem>(ARG_SHOP_LIST).orEmpty()
        // show() leaves out the key when there is no item, so its absence reads as null here; the
        // banner works the same way.
        val singleShopItem: SubscriptionShopItem? =
            arguments?.getParcelable(ARG_SINGLE_SHOP_ITEM)
        val banner = arguments?.getString(ARG_BANNER)
        val tabs: List<SubscriptionShopTab> =
            arguments?.getParcelableArrayList<SubscriptionShopTab>(ARG_TABS).orEmpty()
        val selectedTabIndex = arguments?.getInt(ARG_SELECTED_TAB_INDEX, 0) ?: 0
        // 默认中国大陆
        val isChinaMainland = arguments?.getBoolean(ARG_IS_CHINA_MAINLAND, true) ?: true
        val isPremiumVip = arguments?.getBoolean(ARG_IS_PREMIUM_VIP, false) ?: false
        // The arguments are read once for each view creation, so the Compose tree gets fixed
        // values; a later change to arguments has no effect until the view is built again.
        return ComposeView(requireContext()).apply {
            setContent {
                // Membership-agreement clicks go through SubscriptionCallback with kind 0. It
                // casts its target back to this fragment, logs the click, then invokes
                // onMembershipAgreementClick.
                SubscriptionShopDialogContent(
                    showSingle = showSingle,
                    showSubscription = showSubscription,
                    shopList = shopList,
                    selectedId = selectedId,
                    singleShopItem = singleShopItem,
                    banner = banner,
                    isChinaMainland = isChinaMainland,
                    isPremiumVip = isPremiumVip,
                    tabs = tabs,
                    selectedTabIndex = selectedTabIndex,
                    onCloseClick = { dismiss() },
                    onBuyClick = { onBuyShopClick?.invoke(it) },
                    onContactUsClick = { onContactUsClick?.invoke() },
                    onPrivacyPolicyClick = { onPrivacyPolicyClick?.invoke() },
                    onMembershipAgreementClick = {
                        SubscriptionCallback(this@SubscriptionShopDialogFragment, 0).invoke()
                    },
                    onEquityExchangeClick = { onEquityExchangeClick?.invoke() },
                    onRestoreClick = { onRestoreClick?.invoke() },
                    onBannerClick = { onBannerClick?.invoke(it) },
                    onLoginRequired = { onLoginRequired?.invoke(it) },
                    onTabSelected = { onTabSelected?.invoke(it) },
                )
            }
        }
    }

    /**
     * 组装参数与回调并展示订阅商店弹窗。
     */
    companion object Launcher {
        /**
         * These keys are private, so only show() writes the Bundle and only onCreateView reads it
         * through them.
         */
        private const val ARG_SHOW_SINGLE = "arg_show_single"
        private const val ARG_SHOW_SUBSCRIPTION = "arg_show_subscription"
        private const val ARG_SELECTED_ID = "arg_selected_id"
        private const val ARG_SHOP_LIST = "arg_shop_list"
        private const val ARG_SINGLE_SHOP_ITEM = "arg_single_shop_item"
        private const val ARG_BANNER = "arg_banner"
        private const val ARG_TABS = "arg_tabs"
        private const val ARG_SELECTED_TAB_INDEX = "arg_selected_tab_index"
        private const val ARG_IS_CHINA_MAINLAND = "arg_is_china_mainland"
        private const val ARG_IS_PREMIUM_VIP = "arg_is_premium_vip"

        /**
         * Each call builds a new fragment. Display data goes into the Bundle, and the handlers are
         * assigned straight onto the instance and are not saved.
         */
        fun show(
            fragmentManager: FragmentManager,
            showSingle: Boolean,
            showSubscription: Boolean,
            shopList: ArrayList<SubscriptionShopItem>,
            selectedId: String?,
            singleShopItem: SubscriptionShopItem?,
            banner: String?,
            isChinaMainland: Boolean,
            isPremiumVip: Boolean = false,
            tabs: List<SubscriptionShopTab>,
            selectedTabIndex: Int,
            onBuyShopClick: (SubscriptionShopItem) -> Unit,
            onContactUsClick: () -> Unit,
            onPrivacyPolicyClick: () -> Unit,
            onMembershipAgreementClick: () -> Unit,
            onEquityExchangeClick: () -> Unit,
            onRestoreClick: () -> Unit,
            onLoginRequired: ((() -> Unit) -> Unit)?,
            onBannerClick: ((String) -> Unit)?,
            onTabSelected: ((SubscriptionShopTab) -> Unit)?,
        ) {
            val dialog = SubscriptionShopDialogFragment()
            val bundle = Bundle().apply {
                putBoolean(ARG_SHOW_SINGLE, showSingle)
                putBoolean(ARG_SHOW_SUBSCRIPTION, showSubscription)
                // A null id is stored as "" because onCreateView maps an empty id back to null
                // anyway.
                putString(ARG_SELECTED_ID, selectedId ?: "")
                putParcelableArrayList(ARG_SHOP_LIST, ArrayList(shopList))
                // tabs may be any List, so it is copied into an ArrayList, as
                // putParcelableArrayList requires; shopList is copied too, so the Bundle holds its
                // own list.
                putParcelableArrayList(ARG_TABS, ArrayList(tabs))
                putInt(ARG_SELECTED_TAB_INDEX, selectedTabIndex)
                putBoolean(ARG_IS_CHINA_MAINLAND, isChinaMainland)
                putBoolean(ARG_IS_PREMIUM_VIP, isPremiumVip)
                singleShopItem?.let { putParcelable(ARG_SINGLE_SHOP_ITEM, it) }
                banner?.let { putString(ARG_BANNER, it) }
            }
            // Arguments are set before the fragment is shown, so they are there when onCreateView
            // runs.
            dialog.arguments = bundle
            dialog.onBuyShopClick = onBuyShopClick
            dialog.onContactUsClick = onContactUsClick
            dialog.onPrivacyPolicyClick = onPrivacyPolicyClick
            dialog.onMembershipAgreementClick = onMembershipAgreementClick
            dialog.onEquityExchangeClick = onEquityExchangeClick
            dialog.onRestoreClick = onRestoreClick
            dialog.onLoginRequired = onLoginRequired
            dialog.onBannerClick = onBannerClick
            dialog.onTabSelected = onTabSelected
            // The fragment is added under a fixed tag; the FragmentManager then creates its view,
            // and that reads the Bundle built above.
            dialog.show(fragmentManager, "SubscriptionShopDialogFragment")
        }
    }
}
