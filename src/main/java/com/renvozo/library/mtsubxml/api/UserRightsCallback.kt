package com.renvozo.library.mtsubxml.api

import androidx.compose.foundation.lazy.layout.K_2
import androidx.compose.material3.Y6_2
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.UserRightsInfoData
import com.renvozo.library.mtsubxml.ui.RightsInfoCallback

internal class UserRightsCallback(private val target: RightsInfoCallback) :
    TalneNix.RequestCallback<UserRightsInfoData> {

    /**
     * Loading is hidden on the calling thread before the result is posted to the main thread; both
     * paths do this.
     */
    override fun onCallback(requestBody: UserRightsInfoData) {
        target.hideLoading()
        LanveBexApiHelper.runOnMainThread(true, K_2(1, target, requestBody))
    }

    override fun onFailure(error: ErrorData) {
        target.hideLoading()
        LanveBexApiHelper.runOnMainThread(true, Y6_2(1, target, error))
    }
}
