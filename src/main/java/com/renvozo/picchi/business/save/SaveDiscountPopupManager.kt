package com.renvozo.picchi.business.save

import com.renvozo.picchi.foundation.service.VipManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import kotlinx.coroutines.SupervisorJob
import androidx.compose.ui.unit.Dp
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.picchi.business.save.viewmodel.SaveDiscountPopupData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 保存折扣弹窗 Compose 渲染管理器
 * 管理弹窗的显示/隐藏状态，提供 Composable 内容
 */
object SaveDiscountPopupManager {

    /**
     * Main.immediate runs launched work at once when already on the main thread, instead of
     * posting it.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** 是否已进入展示流程 */
    val showing = mutableStateOf(false)

    /** 当前触发点类型 */
    var touchType: Int = 5

    /** 当前来源 */
    var source: String = "2"

    /** 素材 ID */
    var materialId: String? = null

    /** 弹窗是否可见 */
    val visible = mutableStateOf(false)

    /** 商品状态 (what the popup shows; SaveDiscountPopupContent and SaveDiscountContent read it as SaveDiscountPopupData) */
    val productState: MutableState<SaveDiscountPopupData?> = mutableStateOf(null)

    /** 供 BuyAction 读取选中商品 */
    var selectedProduct: ProductListData.ListData? = null

    /**
     * 展示保存折扣弹窗
     */
    fun show(touchType: Int, materialId: String? = null) {
        // Repeat calls are dropped until reset() clears both flags, so touchType and materialId
        // are not overwritten and no duplicate exposure is sent.
        if (visible.value) return
        if (showing.value) return
        this.touchType = touchType
        // Source is forced back to "2" on every show.
        this.source = "2"
        this.materialId = materialId
        showing.value = true

        scope.launch {
            sendPopupExposure(touchType, materialId)
        }
    }

    /**
     * Reports the half-window exposure (vip_halfwindow_exp) of the product the popup shows. The
     * popup's product (productState / selectedProduct) is loaded by nothing yet: with none there is
     * nothing shown and nothing to report.
     */
    private fun sendPopupExposure(touchType: Int, materialId: String?) {
        val product = selectedProduct ?: return
        if (productState.value == null) return
        VipManager.trackHalfWindowExposure(
            touchType = touchType,
            uiProductId = product.product_id,
            subId = null,
            source = source,
            extraParams = materialId?.let { mapOf("material_id" to it) },
        )
    }

    /**
     * 重置所有状态
     */
    fun reset() {
        // Clearing selectedProduct stops a later buy action from using a product from an earlier
        // popup.
        showing.value = false
        selectedProduct = null
        productState.value = null
        materialId = null
        visible.value = false
    }

    /**
     * 渲染弹窗内容
     * @param bottomInset 距底部偏移 (SaveScreenKt passes the content's bottom padding)
     * @param testTagPrefix test tag prefix of the popup view
     */
    @Composable
    fun Content(
        bottomInset: Dp,
        testTagPrefix: String
    ) {
        // When hidden, nothing is composed, so the fade below only plays on entry.
        if (!visible.value) return

        AnimatedVisibility(
            visible = visible.value,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(animationSpec = tween(300), initialAlpha = 0f),
            exit = fadeOut(animationSpec = tween(300))
        ) {
            with(SaveDiscountPopupContent(offsetDp = bottomInset.value, title = testTagPrefix)) {
                Content()
            }
        }
    }
}
