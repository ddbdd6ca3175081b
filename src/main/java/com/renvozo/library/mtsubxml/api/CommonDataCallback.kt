/*
 * Bridges a CommonData request to a management dialog callback, posting every outcome to the main
 * thread as two tasks in a fixed order.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.CommonData
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.mtsubxml.ui.LanveBexManagerRequestCallback
import lanvebex.LanveBexUiTask

/**
 * CommonData 回调包装类
 *
 * @param dialog 关联的管理对话框
 */
class CommonDataCallback(
    private val dialog: LanveBexManagerRequestCallback,
) : TalneNix.RequestCallback<CommonData> {
    /**
     * LanveBexUiTask is queued before the success UI task, so its work on the dialog runs before
     * the data is shown.
     */
    override fun onCallback(requestBody: CommonData) {
        LanveBexApiHelper.runOnMainThread(true, LanveBexUiTask(dialog, 1))
        LanveBexApiHelper.runOnMainThread(true, LanveBexManagerSuccessUI(dialog, requestBody))
    }

    override fun onFailure(error: ErrorData) {
        // Mirrors the success path: this first task is queued ahead of LanveBexManagerFailureUI,
        // which gets the error.
        LanveBexApiHelper.runOnMainThread(true, androidx.compose.runtime.snapshots.k_2(dialog, 1))
        LanveBexApiHelper.runOnMainThread(true, LanveBexManagerFailureUI(0, dialog, error))
    }
}
