/*
 * Applies one already-fetched product-list result to the current tab. On success the list is
 * filtered, cached for targetTabType and pushed to the adapter with the retained selection. The
 * red packet animation is shown when requested outside the Google subscription channel, and then
 * onSuccess is called. On failure the error is logged and a network-error toast is shown. Either
 * way, the loading dialog is then dismissed.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R as TalneNixResources
import app.pricing.SubProductFilter

/**
 * 仅刷新当前币种 Tab 的商品列表
 */
internal suspend fun reloadCurrentCurrencyTab(
    result: Result<ProductListsData>,
    presenter: LanveBexDialogPresenter,
    targetTabType: Int,
    retainedSelectedProductId: String,
    isShowRedPacketAnimation: Boolean,
    onSuccess: (() -> Unit)?,
    targetBizCode: String,
) {
    // This function does not switch dispatcher itself, so the caller decides which thread the
    // adapter, toast and dialog work run on.
    result.onSuccess { data ->
        SubProductFilter.filterProductLists(data)
        // 缓存商品列表
        val processedData = presenter.cacheProductLists(targetTabType, data)
        // 更新商品列表
        presenter.productAdapter?.let { adapter ->
            val selectIndex = LanveBexDialogPresenter.findProductIndex(
                retainedSelectedProductId,
                processedData.data
            )
            adapter.updateProductList(
                data = processedData,
                selectIndex = selectIndex,
            )
        }
        presenter.productAdapter?.notifyDataSetChanged()
        if (isShowRedPacketAnimation) {
            // On the Google subscription channel the animation is skipped, and the selection is
            // not cleared or restored around it.
            if (!RuntimeInfo.isGoogleSubChannel()) {
                presenter.fragment.showRedPacketAnimation(presenter.activity, false)
            }
        }
        // onSuccess runs before the loading dialog is dismissed below, the reverse of the order in
        // the all-tabs refresh.
        onSuccess?.invoke()
    }.onFailure { e ->
        SSLog.e(
            "LanveBexDialogPresenter",
            e,
            "reloadProductList getMeiDouEntranceProductsGroup failed, tabType=$targetTabType, bizCode=$targetBizCode"
        )
        presenter.showToastRes(TalneNixResources.string.talnenix_vip__vip_sub_network_error)
    }
    // 结束加载动画
    val activity = presenter.activity
    // This runs after both success and failure, so the dialog is closed in either case.
    val existingFragment = activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
    if (activity != null && existingFragment != null && existingFragment is LanveBexLoadingDialog) {
        com.renvozo.library.talnenix.core.log.SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
        existingFragment.dismissAllowingStateLoss()
    } else if (LanveBexLoadingDialog.instance != null) {
        com.renvozo.library.talnenix.core.log.SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
        LanveBexLoadingDialog.instance?.dismissAllowingStateLoss()
    } else {
        com.renvozo.library.talnenix.core.log.SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
    }
}
