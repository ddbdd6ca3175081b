/*
 * Handles an order progress check by posting actions to the main thread, then resets
 * LanveBexApiHelper.lastOrderClickTime to 0 on both paths. On a response, CompleteAction is always
 * posted first. Then SubOrderSuccessAction is posted if delivery_status is 1, or ErrorNotifyTask
 * if resume is false. When resume is true and the status is not 1, nothing more is posted. On
 * failure, Yc_2 and then SubOrderAction with code 0 and the error are posted.
 */
package com.renvozo.library.mtsubxml.api

import androidx.compose.material3.Yc_2
import com.renvozo.library.account.activity.verify.CompleteAction
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProgressCheckData

internal class ProgressCheckCallback2(private val callback: ApiCallback<ProgressCheckData>) :
    TalneNix.RequestCallback<ProgressCheckData> {

    override fun onCallback(requestBody: ProgressCheckData) {
        LanveBexApiHelper.runOnMainThread(true, CompleteAction(callback, 1))
        if (requestBody.delivery_status == 1) {
            LanveBexApiHelper.runOnMainThread(
                true,
                SubOrderSuccessAction(callback, requestBody)
            )
        } else if (!requestBody.resume) {
            LanveBexApiHelper.runOnMainThread(true, ErrorNotifyTask(callback))
        }

        LanveBexApiHelper.lastOrderClickTime = 0
    }

    override fun onFailure(error: ErrorData) {
        callback.also {
            LanveBexApiHelper.runOnMainThread(true, Yc_2(it, 1))
            LanveBexApiHelper.runOnMainThread(
                true,
                SubOrderAction(0, error, it)
            )
        }
        LanveBexApiHelper.lastOrderClickTime = 0
    }

}
