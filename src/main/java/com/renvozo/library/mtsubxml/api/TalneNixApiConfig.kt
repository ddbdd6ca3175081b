package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.VirtualCurrencySettlementData

/**
 * Callback of a pay window opened for an H5 page (the TalneNixShow*Script commands): login, pay
 * results and close reach the page through it. reset runs on every failed load of the window,
 * release when the window lets the callback go. Every step is optional to the implementer.
 */
interface TalneNixApiConfig {
    fun onLoginStateChanged() {}

    fun onProgressChecked(progressCheckData: ProgressCheckData, data: ProductListData.ListData) {}

    fun onPayFailed() {}

    fun onPayCancelled() {}

    fun onClosed() {}

    fun onErrorClosed() {}

    fun onBeanOrderSettled(requestBody: VirtualCurrencySettlementData) {}

    fun reset() {}

    fun release() {}
}
