/*
 * Applies a refreshed product list to the presenter's product adapter. onSuccess filters the data,
 * may apply promotion pricing, caches it under the current tab, finds the prior selection's
 * position and passes both to the adapter. showLoading switches between a quiet update and a full
 * reload that clears the selection, schedules an adapter refresh and ends the list's loading
 * state. onComplete dismisses the loading dialog, and onError only reports.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.ApiCallback
import app.pricing.ProductPriceFormatter
import app.pricing.SubProductFilter

/**
 * selectedProductId is matched against the cached list to restore the selection; onDone is
 * optional and runs only at the end of onSuccess.
 */
internal class RefreshProductListCallback(
    private val showLoading: Boolean,
    private val presenter: LanveBexDialogPresenter,
    val selectedProductId: String,
    private val onDone: (() -> Unit)?
) : ApiCallback<ProductListsData> {

    override fun onComplete() {
        val activity = presenter.activity
        val loadingFragment = activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
        if (loadingFragment is LanveBexLoadingDialog) {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            loadingFragment.dismissAllowingStateLoss()
        } else {
            val currentInstance = LanveBexLoadingDialog.currentInstance
            if (currentInstance != null) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                currentInstance.dismissAllowingStateLoss()
            } else {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
            }
        }
    }

    override fun onSuccess(data: ProductListsData) {
        val fragment = presenter.fragment
        // Its return value is unused, so the filtering acts on the data object passed in before
        // pricing and caching.
        SubProductFilter.filterProductListData(data)
        // 非 Google 订阅渠道时按当前入口处理红包推广价
        if (showLoading && !RuntimeInfo.isGoogleSubChannel()) {
            ProductPriceFormatter.applyRedEnvelopePromotion(data, fragment.entranceBizCode)
        }
        val activity = presenter.activity
        val localProductListData =
            presenter.cacheProductLists(fragment.currentTab, data)
        // A null result, as for an id missing from the refreshed list, reaches the adapter as -1.
        val findProductIndex =
            LanveBexDialogPresenter.findProductIndex(selectedProductId, localProductListData.data)
        presenter.productAdapter?.updateProductList(
            localProductListData,
            findProductIndex ?: -1
        )
        presenter.productAdapter?.notifyDataSetChanged()

        if (showLoading) {
            presenter.productAdapter?.clearSelection()
            // AdapterRefreshRunnable runs about 200 ms later on the decor view's handler, after
            // the selection has been cleared; this line requires presenter.activity to be
            // non-null.
            activity!!.window.decorView.postDelayed(AdapterRefreshRunnable(presenter), 200)
            fragment.setProductListLoading(activity, false)
        }
        onDone?.invoke()
    }

    override fun onError(error: ErrorData) {

        // In the PRE API environment the raw message and code are shown. Elsewhere error code
        // 20014 shows no toast, and any other code shows the generic network error.
        if (RuntimeInfo.getApiEnvironment() == TalneNixAppOptions.ApiEnvironment.PRE) {
            presenter.showToastMessage("errorMsg:" + error.message + ",errorCode:" + error.error_code)
        } else if (error.error_code != "20014") {
            presenter.showToastRes(R.string.talnenix_vip__vip_sub_network_error)
        }
        SSLog.d(
            "LanveBexDialogPresenter", "reloadProductList getEntranceProductsGroup fail:$error"
        )
    }

}
