/*
 * Opens the Lora purchase page after working out which offers to show. toLoraPurchase reads member
 * status and the current Lora training snapshots, then builds a LoraShopDisplayState. A non-member
 * DEFAULT request goes straight to VipManager. Every other request fetches TalneNix
 * marketing-module data for a scene chosen by membership and region, and VipProductCallback shows
 * it with the flags from LoraDisplayModes.resolveDisplayFlags. Any exception is logged and the
 * loading HUD dismissed.
 */
package com.renvozo.picchi.foundation.util

import androidx.compose.foundation.text.selection.I0_2
import androidx.fragment.app.t
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.GetMarketingModuleReqData
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.main.lora.TrainState
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.service.LoraShopDisplayState
import com.renvozo.picchi.foundation.service.VipManager

object VipUtil {

    /**
     * Lora 购买页展示模式。
     */
    enum class LoraPurchaseDisplayMode {
        DEFAULT,
        SINGLE_ONLY,
        SUBSCRIPTION_ONLY,
        ALL,
    }

    /**
     * 显示 Lora 购买页。
     *
     * 非会员在 [LoraPurchaseDisplayMode.DEFAULT] 模式下直接交由 [VipManager] 展示，
     * 其余情况先拉取 TalneNix 营销模块数据，再由 [VipProductCallback] 展示。
     */
    fun toLoraPurchase(
        activity: t,
        displayMode: LoraPurchaseDisplayMode = LoraPurchaseDisplayMode.DEFAULT,
        subscriptionTabCurrentLockTabIndex:Int = 2,
        subscriptionTabMarketingScene: String? = null,
        callback: I0_2? = null,
    ) {
        try {
            val isVipUser = SubscriptionRepo.isVipEffective()

            // 按会员状态与地区选择营销场景
            val baseTabScene = if (isVipUser) {
                // When isGoogle() is false the China scene name is used; members and non-members
                // use different scene families.
                if (!VipManager.subscribeTabHelper.isGoogle()) "Picchi_LoraTab_member_China" else "Picchi_LoraTab_member"
            } else {
                if (!VipManager.subscribeTabHelper.isGoogle()) "Picchi-LoraTab-China" else "Picchi-LoraTab"
            }

            // 统计训练中的模型数量，不足 3 个时不展示单次购买
            val isTrainExceedThree = Picchi.mainCase.loraCase.uiState.loraSnapshots.value.count {
                // Counts models that are checking, done, uploading, running, or succeeded and
                // cannot be restored; && binds tighter than ||, so canRestore only matters for
                // Success. Example: two such models give a count of 2, so isTrainExceedThree is
                // true and single purchase is hidden for non-members.
                it.status is TrainState.Checking ||
                        it.status is TrainState.Done ||
                        it.status is TrainState.Uploading ||
                        it.status is TrainState.Running ||
                        it.status is TrainState.Success && !it.canRestore
            } < 3

            val hasActiveContract = SubscriptionRepo.hasValidContract()
            val isSubscriptionOnly = displayMode == LoraPurchaseDisplayMode.SUBSCRIPTION_ONLY

            // Members always see the subscription and never the single purchase; non-members lose
            // single purchase when fewer than three models are counted or SUBSCRIPTION_ONLY was
            // requested.
            val shopState = if (isVipUser) {
                LoraShopDisplayState(
                    showSubscription = true,
                    showSinglePurchase = false,
                )
            } else {
                LoraShopDisplayState(
                    showSubscription = false,
                    showSinglePurchase = !(isTrainExceedThree || isSubscriptionOnly),
                )
            }

            // The resolved flags only reach the TalneNix path below; the DEFAULT non-member branch
            // uses shopState directly.
            val (resolvedShowSingle, resolvedShowSubscription) = LoraDisplayModes.resolveDisplayFlags(
                displayMode,
                shopState,
            )

            // Members always have showSubscription true, so only non-members in DEFAULT mode take
            // this early path.
            if (displayMode == LoraPurchaseDisplayMode.DEFAULT && !shopState.showSubscription) {
                VipManager.showLoraSubscriptionTabs(
                    activity,
                    shopState.showSinglePurchase,
                    subscriptionTabCurrentLockTabIndex,
                    subscriptionTabMarketingScene,
                    callback,
                )
                return
            }

            // Reached by members in any mode and by non-members outside DEFAULT.
            TalneNix.getMarketingModuleDataRequest(
                GetMarketingModuleReqData(
                    baseTabScene,
                    6829803307040000000L.toString(),
                    "picchi_group",
                ),
                VipProductCallback(
                    activity,
                    resolvedShowSingle,
                    resolvedShowSubscription,
                    baseTabScene,
                    subscriptionTabCurrentLockTabIndex,
                    subscriptionTabMarketingScene,
                    callback,
                ),
            )
        } catch (e: Exception) {
            SafeLogger.instance.error("VipUtil", "toLoraPurchase error: ${e.message}")
            // The HUD is dismissed so a failure here does not leave the loading indicator on
            // screen.
            LoadingHudState.dismiss()
        }
    }


}
