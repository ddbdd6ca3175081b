/*
 * Handles the reply to a valid-contract request for the presenter's fragment. A success passes the
 * data to fragment.onValidContractChecked. An error either asks the presenter to repeat the
 * request with one fewer attempt or, once attempts run out, reports null to the fragment.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetValidContractData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.api.ApiCallback

internal class CheckValidContractCallback(
    private val retryCount: Int,
    private val presenter: LanveBexDialogPresenter,
    private val requestTime: Long,
    private val vipInfo: VipInfoByEntranceData
) : ApiCallback<GetValidContractData> {

    override fun onSuccess(data: GetValidContractData) {
        presenter.fragment.onValidContractChecked(data)
    }

    override fun onError(error: ErrorData) {
        // With retryCount 2, one failure retries with 1, and a failure at 1 ends in null, so
        // retryCount is the total number of attempts.
        if (retryCount > 1) {
            SSLog.d("LanveBexDialogPresenter", "checkValidContract==>retry")
            presenter.checkValidContract(requestTime, vipInfo, retryCount - 1)
        } else {
            SSLog.d("LanveBexDialogPresenter", "checkValidContract,onSubRequestFailed")
            presenter.fragment.onValidContractChecked(null)
        }
    }
}
