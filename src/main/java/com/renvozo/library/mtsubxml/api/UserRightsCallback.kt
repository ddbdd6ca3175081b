/*
 * Passes a user-rights result to a RightsInfoCallback. hideLoading runs first on the calling
 * thread, then onSuccess or onError is posted to the main thread.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.UserRightsInfoData
import com.renvozo.library.mtsubxml.ui.RightsInfoCallback

internal class UserRightsCallback(private val target: RightsInfoCallback) :
    TalneNix.RequestCallback<UserRightsInfoData> {

    override fun onCallback(requestBody: UserRightsInfoData) {
        target.hideLoading()
        LanveBexApiHelper.runOnMainThread(true) { target.onSuccess(requestBody) }
    }

    override fun onFailure(error: ErrorData) {
        target.hideLoading()
        LanveBexApiHelper.runOnMainThread(true) { target.onError(error) }
    }
}
