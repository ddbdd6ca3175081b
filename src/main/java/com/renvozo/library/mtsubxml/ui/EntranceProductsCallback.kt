/*
 * Handles the result of the entrance-products request for a LanveBexMdDialogFragment host. On
 * success it dismisses the loading dialog, filters the data, stores it and the purchase ids on the
 * host, records statistics and shows the host dialog. If both purchase_info and sub_info are
 * absent, it treats the response as an error. On failure it shows an error message, notifies the
 * host callback and dismisses the loading dialog. Both paths dismiss that dialog the same way:
 * first the instance found by tag in the fragment manager, then the static current instance.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetEntranceProductsByFunctionData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.R
import app.pricing.SubProductFilter

class EntranceProductsCallback(val host: LanveBexMdDialogFragment) :
    TalneNix.RequestCallback<GetEntranceProductsByFunctionData> {
    override fun onCallback(requestBody: GetEntranceProductsByFunctionData) {
        val data = requestBody

        // The loading dialog is dismissed before anything else, so it is gone even when the data
        // turns out to be empty. dismissAllowingStateLoss does not throw if the activity has
        // already saved its state.
        val loadingFragment =
            host.fragmentActivity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
        if (loadingFragment is LanveBexLoadingDialog) {
            SSLog.d(
                "LanveBexLoadingDialog",
                ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
            )
            loadingFragment.dismissAllowingStateLoss()
        } else {
            val currentInstance = LanveBexLoadingDialog.currentInstance
            if (currentInstance != null) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                currentInstance.dismissAllowingStateLoss()
            } else {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
            }
        }
        SubProductFilter.filterProductListInfo(data)
        host.productData = data

        // 开关打开时移除 purchase_info
        if (host.purchaseInfoHidden) {
            data.purchase_info = null
        }

        // Recorded for every successful response, before the empty check below.
        StatisticsUtils.talnenixProductList(
                host.config.appId.toString(),
                host.config.appScene,
                host.config.callerType,
                "1",
                host.config.pointArgs.traceId,
                host.config.functionModel.functionCode,
                "0"
        )

        // Example: with purchaseInfoHidden on and a response carrying only purchase_info,
        // purchase_info was just cleared. This branch then records a second statistic, shows the
        // generic data error, calls onErrorClosed and never shows the dialog.
        if (data.purchase_info == null && data.sub_info == null) {
            StatisticsUtils.talnenixProductList(
                    host.config.appId.toString(),
                    host.config.appScene,
                    host.config.callerType,
                    "1",
                    host.config.pointArgs.traceId,
                    host.config.functionModel.functionCode
            )
            host.showError(
                    R.string.talnenix_md_data_error.let {
                        RuntimeInfo.applicationContext?.resources?.getString(
                                it
                        )
                    }
                            .toString()
            )
            host.callback?.onErrorClosed()
            return
        }

        // Reached only when purchase_info is present, so half_window_type 2 marks a response that
        // has purchase data but no subscription data.
        if (data.sub_info == null) {
            host.config.pointArgs.transferData.put("half_window_type", "2")
            // 同时放入自定义参数
            host.config.pointArgs.customParams.put("half_window_type", "2")
        }

        data.purchase_info?.let {
            host.meidouAppId = it.meidou_entrance.app_id
            host.entranceBizCode = it.meidou_entrance.entrance_biz_code
        }

        // If the host has no fragment activity, nothing is shown and no error callback fires.
        host.fragmentActivity?.supportFragmentManager?.let { host.show(it, "MDSubDialogFragment") }
    }

    /**
     * Error code B3203 shows the message the error carries, and every other code shows the generic
     * data-error string. The host callback is told before the loading dialog is dismissed.
     */
    override fun onFailure(error: ErrorData) {
        if (error.error_code == "B3203")  {
            host.showError(error.message)
        } else {
            host.showError(
                R.string.talnenix_md_data_error.let {
                    RuntimeInfo
                        .applicationContext?.resources?.getString(
                        it
                    )
                }.toString()
            )
        }
        host.callback?.onErrorClosed()
        val loadingFragment =
            host.fragmentActivity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
        if (loadingFragment is LanveBexLoadingDialog) {
            SSLog.d(
                "LanveBexLoadingDialog",
                ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
            )
            loadingFragment.dismissAllowingStateLoss()
        } else {
            val currentInstance = LanveBexLoadingDialog.currentInstance
            if (currentInstance != null) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                currentInstance.dismissAllowingStateLoss()
            } else {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
            }
        }
        SSLog.d("MDSubDialogFragment", error.message)
    }
}
