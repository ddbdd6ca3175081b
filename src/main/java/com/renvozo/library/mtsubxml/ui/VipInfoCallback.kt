/*
 * Delivers entrance VIP info to the presenter's fragment only while the presenter from
 * presenterRef still exists, no payment is in progress and the request is still current. It then
 * refreshes the meidou balance for the selected product and starts a contract check with a count
 * of 1.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.api.ApiCallback

internal class VipInfoCallback(
    private val presenterRef: PresenterRef,
    private val delayDismiss: Boolean,
    private val requestPresenter: LanveBexDialogPresenter,
    private val request: RequestState.Request,
) : ApiCallback<VipInfoByEntranceData> {

    override fun onSuccess(data: VipInfoByEntranceData) {
        // 在回调开始时获取强引用
        val presenter = presenterRef.reference.get() ?: return // presenter 已销毁，直接返回

        if (presenter.isPayInProgress) {
            return
        }

        val fragment = presenter.fragment // 使用获取到的强引用

        // Staleness is checked on requestPresenter, which is held separately from the presenter
        // obtained through presenterRef.
        if (!requestPresenter.isCurrentRequest(request)) {
            return
        }
        if (delayDismiss) {
            fragment.refreshTabListAfter(100L)
        }

        fragment.onEntranceConfigSucceed(data)
        presenter.productAdapter?.getSelectedItem()?.let {
            fragment.onVipInfoMeiDouBalanceSucceed(fragment.getMeiDouBalanceInfo(it))
        }

        presenter.checkValidContract(presenter.appId, data, 1)
    }

}
