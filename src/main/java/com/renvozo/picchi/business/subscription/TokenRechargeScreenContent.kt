package com.renvozo.picchi.business.subscription

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * TokenRechargeScreen 的 Composable 内容包装器。
 *
 * 负责将 Activity 中的依赖状态向下传递给 Compose。
 *
 * @param activity 提供状态和生命周期能力的 activity 实例
 * @param mode 购买确认时传入的模式值
 */
class TokenRechargeScreenContent(
    private val activity: TokenRechargeActivity,
    private val mode: Int
) {

    /**
     * 渲染 TokenRechargeScreen 内容。
     *
     * @param innerPadding 要应用到根内容的 PaddingValues
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // The keyed remember keeps both lambdas the same across recompositions. They are rebuilt
        // only when activity or mode changes, so the purchase callback always carries the current
        // mode.
        TokenRechargeScreen(
            uiState = activity.uiState.value,
            innerPadding = innerPadding,
            onCloseClick = remember(activity) { { activity.finish() } },
            onProductPurchaseClick = remember(activity, mode) {
                { product: TokenRechargeItem -> activity.confirmPurchase(product, mode) }
            }
        )
    }
}
