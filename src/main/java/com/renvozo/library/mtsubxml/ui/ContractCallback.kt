/*
 * Turns the valid-contract answer into one UI action on the host activity's main thread. A null or
 * empty data list shows a contract-empty toast. A non-empty list opens the manager page with all
 * the launch values held here, and a failure shows a network-error toast.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetValidContractData
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher

/**
 * 获取有效合约结果的统一回调：在主线程根据结果启动管理页或提示。
 */
class ContractCallback(
    val hostActivity: FragmentActivity,
    val requestCode: Int,
    val lifecycleListener: TalneNixXmlLauncher.LifecycleListener?,
    val appId: Long,
    val vipManagerImage: String,
    val traceId: String,
    val vipGroupId: String,
    val renewalManagementAccount: RenewalManagementAccount
) : TalneNix.RequestCallback<GetValidContractData> {

    /**
     * runOnUiThread runs at once when already on the main thread and posts otherwise, so this
     * result can arrive on any thread.
     */
    override fun onCallback(request: GetValidContractData) {
        val dataList = request.data
        if (dataList == null || dataList.isEmpty()) {
            hostActivity.runOnUiThread(ContractEmptyToastRunnable(requestCode, hostActivity))
        } else {
            hostActivity.runOnUiThread(
                StartManagerActivityRunnable(
                    hostActivity,
                    dataList,
                    lifecycleListener,
                    appId,
                    vipManagerImage,
                    requestCode,
                    traceId,
                    vipGroupId,
                    renewalManagementAccount
                )
            )
        }
    }

    override fun onFailure(error: ErrorData) {
        hostActivity.runOnUiThread(NetworkErrorToastRunnable(requestCode, hostActivity))
    }
}
