/*
 * Handles the reply to a login-VIP request. On success it hides the loading dialog and, if the
 * reply has a title and the activity is still alive, shows the VIP check dialog, whose result goes
 * to a new result callback. On failure it passes the error message on and then hides the loading
 * dialog.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.LoginVipData
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.picchi.foundation.service.VipManager
import androidx.fragment.app.FragmentActivity

class LoginVipRequestCallback(val activity: FragmentActivity?,val config: TalneNixWindowConfigForServe,val loadingHelper: LanveBexLoadingDialogHelper, val vipCallback: VipManager.FailureCallback):TalneNix.RequestCallback {
    override fun onCallback(data: Any?) {
        // The cast throws if data is not LoginVipData.
        val item = data as LoginVipData
        LanveBexLoadingDialogHelper.hideLoadingDialog(activity)
        if (item.title!=null){
            // A finishing or destroyed activity cannot host the dialog, so the reply is dropped.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            LanveBexPayApiHelper.showLoginVipCheckDialog(item, 1, config.themePathInt,config,activity, LanveBexResultCallback(activity,config,loadingHelper,vipCallback))
        }
    }

    override fun onFailure(error: ErrorData) {
        vipCallback.onFailure(error.message)
        LanveBexLoadingDialogHelper.hideLoadingDialog(activity)
    }
}
