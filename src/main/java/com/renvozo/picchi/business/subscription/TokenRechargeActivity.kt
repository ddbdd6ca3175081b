/*
 * Token recharge page that needs a non-blank biz_code extra and closes at once without one. It
 * sets the screen content first, then loads the product list for that code while a loading hud is
 * up. The loaded products become TokenRechargeItem rows in uiState, which the screen content
 * reads, and a failed or empty load shows a toast and closes the page. confirmPurchase buys one
 * item and closes the page when the purchase succeeds.
 */
package com.renvozo.picchi.business.subscription

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.basecompose.BaseActivity
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.service.VipManager
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import toast.ToastUtil

/**
 * @screen_name     Token 充值页
 */
class TokenRechargeActivity : BaseActivity() {

    internal val uiState = mutableStateOf(TokenRechargeUiState())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bizCode = intent.getStringExtra("biz_code")
            ?.takeIf { it.isNotBlank() }
        // touch_type defaults to 2 when the extra is absent. It is passed to the screen as its
        // mode and is reported with the exposure event.
        val touchType = intent.getIntExtra(
            "touch_type",
            2
        )

        if (bizCode == null) {
            finish()
            return
        }

        setBaseContent {
            TokenRechargeScreenContent(
                activity = this@TokenRechargeActivity,
                mode = touchType
            )(it)
        }

        lifecycleScope.launch {
            LoadingHudState.show()
            // Any failure other than cancellation while fetching becomes null. A network error and
            // an empty list both end in the same toast and finish.
            val productListData = runCatching {
                VipManager.fetchProductList(bizCode)
            }.onFailure {
                // Cancellation is rethrown so the coroutine stops when the activity's scope is
                // cancelled. The hud is dismissed here first because the dismiss call below is
                // then skipped.
                if (it is CancellationException) {
                    LoadingHudState.dismiss()
                    throw it
                }
            }.getOrNull()
            LoadingHudState.dismiss()

            val productList = productListData?.product_list.orEmpty()
            if (productList.isEmpty()) {
                ToastUtil.show("暂无商品")
                finish()
                return@launch
            }
            // For products A and B, this gives productId "A" and productIds "A,B" for the exposure
            // event.
            val (productId, productIds) = productList.firstOrNull()?.product_id to productList.joinToString(separator = ",") { it.product_id }
            VipManager.trackHalfWindowExposure(touchType, productId, productIds, "1")
            // The price is divided by 100 for display, so 1990 with the symbol ¥ gives ¥19.90, and
            // Locale.US keeps a dot as the decimal point. Without product_price, price_show_text
            // is shown as it is.
            uiState.value = TokenRechargeUiState(
                products = productList.map { item ->
                    TokenRechargeItem(
                        product = item,
                        productId = item.product_id,
                        name = item.product_name,
                        price = item.product_price?.let {
                            "${it.money_symbol}${String.format(Locale.US, "%.2f", it.price / 100.0)}"
                        } ?: item.price_show_text,
                        subPeriodDesc = item.product_desc,
                        banner = item.promotion_banner,
                        customizeDesc = item.customize_desc
                    )
                }
            )
        }
    }

    /**
     * Buys the pack through the store with [mode] as its touch_type; the page closes once the
     * purchase succeeds, so the usage page refreshes on return.
     */
    internal fun confirmPurchase(product: TokenRechargeItem, mode: Int) {
        VipManager.buyProduct(product.product, this, location = 4, touchType = mode, source = "1") { success ->
            if (success) finish()
        }
    }
}
