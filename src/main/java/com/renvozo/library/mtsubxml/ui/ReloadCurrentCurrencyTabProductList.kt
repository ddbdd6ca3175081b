/*
 * Reloads one currency tab's product list. It fetches entrance products for the presenter's app
 * id, the given biz code and the trace id, and captures any thrown exception as a failed Result.
 * It then passes that Result, together with the tab, selection, animation and success arguments,
 * to reloadCurrentCurrencyTabProductListBlock on the main dispatcher.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.reloadCurrentCurrencyTabProductList(
    presenter: LanveBexDialogPresenter,
    targetBizCode: String,
    targetTabType: Int,
    retainedSelectedProductId: String,
    isShowRedPacketAnimation: Boolean,
    onSuccess: () -> Unit
) {
    val refreshResult =
        runCatching {
            LanveBexApiHelper.getMeiDouEntranceProducts(
                presenter.appId,
                targetBizCode,
                presenter.config.pointArgs.traceId,
            )
        }
    // 结果回到主线程处理
    withContext(Dispatchers.Main) {
            reloadCurrentCurrencyTabProductListBlock(
                refreshResult = refreshResult,
                presenter = presenter,
                targetTabType = targetTabType,
                retainedSelectedProductId = retainedSelectedProductId,
                isShowRedPacketAnimation = isShowRedPacketAnimation,
                onSuccess = onSuccess,
                targetBizCode = targetBizCode
            )
    }
}
