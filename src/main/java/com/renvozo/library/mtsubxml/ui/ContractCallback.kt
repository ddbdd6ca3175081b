package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetValidContractData
import com.renvozo.library.mtsubxml.XmlCallbacks

/**
 * 获取有效合约结果的统一回调：在主线程根据结果启动管理页或提示。
 */
class ContractCallback(
    val activity: FragmentActivity,
    val requestCode: Int,
    val dialog: XmlCallbacks.ManageCallback,
    val timestamp: Long,
    val contractId: String,
    val contractName: String,
    val contractType: String,
    val callback: ContractPageListener?
) : TalneNix.RequestCallback<GetValidContractData> {

    /**
     * Every branch posts its UI work through runOnUiThread rather than touching views directly.
     */
    override fun onCallback(request: GetValidContractData) {
        val dataList = request.data
        // A null or empty contract list counts as no valid contract and shows a toast instead of
        // opening the manager page.
        if (dataList == null || dataList.isEmpty()) {
            activity.runOnUiThread(ContractEmptyToastRunnable(requestCode, activity))
        } else {
            activity.runOnUiThread(
                StartManagerActivityRunnable(
                    activity,
                    dataList,
                    dialog,
                    timestamp,
                    contractId,
                    requestCode,
                    contractName,
                    contractType,
                    callback
                )
            )
        }
    }

    override fun onFailure(error: ErrorData) {
        // A request failure shows its own toast; the manager page is never opened.
        activity.runOnUiThread(NetworkErrorToastRunnable(requestCode, activity))
    }
}
