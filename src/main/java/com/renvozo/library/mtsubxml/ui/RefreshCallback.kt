/*
 * After a successful request, reloads the manager page's data for the current account uid.
 */
package com.renvozo.library.mtsubxml.ui

import lanvebex.account.AccountUtils
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.CommonData
import com.renvozo.library.talnenix.bean.ErrorData

/**
 * 刷新回调，请求成功后刷新页面数据。
 */
class RefreshCallback(
    val activity: LanveBexMangerActivity
) : TalneNix.RequestCallback<CommonData> {
    override fun onCallback(response: CommonData) {
        val uid = AccountUtils.getUid()
        activity.refreshData(uid, true)
    }

    /**
     * Failures leave the page as it is, with no message.
     */
    override fun onFailure(error: ErrorData) {
    }
}
