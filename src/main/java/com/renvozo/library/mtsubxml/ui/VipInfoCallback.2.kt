package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.api.ApiCallback

/**
 * 获取用户的会员信息
 */
class VipInfoCallback(private val presenter: MDSubDialogFragment) : ApiCallback<VipInfoByEntranceData> {
    override fun onSuccess(response: VipInfoByEntranceData) {
        presenter.updateVipInfo(response)
    }
}
