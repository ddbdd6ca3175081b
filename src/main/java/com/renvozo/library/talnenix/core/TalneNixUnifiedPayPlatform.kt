package com.renvozo.library.talnenix.core

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.UnifiedPayReqData
import com.renvozo.library.talnenix.bean.UnifiedPayResultData

/**
 * 统一支付平台约束。
 */
interface TalneNixUnifiedPayPlatform {

    /**
     * 发起统一支付。
     *
     * 不返回值，结果通过 callback 抛回去。
     */
    fun payUnified(
        activity: FragmentActivity,
        request: UnifiedPayReqData,
        callback: TalneNix.RequestCallback<UnifiedPayResultData>? = null,
    )
}
