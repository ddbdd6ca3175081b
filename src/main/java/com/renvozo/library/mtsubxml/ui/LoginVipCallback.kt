/*
 * Handles the login VIP request result. On success it first closes the loading dialog. Then, if
 * the data has a title and the activity is neither finishing nor destroyed, it starts a rights
 * transfer through LanveBexPayApiHelper. The transfer receives a LoadingDialogCallback built from
 * the same activity, window config, loading helper and VIP callback. On failure it passes the
 * error message to vipCallback and then closes the loading dialog.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.LoginVipData
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.picchi.foundation.service.VipManager

class LoginVipCallback(
    private val activity: FragmentActivity?,
    private val windowConfig: TalneNixWindowConfigForServe,
    private val loadingHelper: LoadingDialogHelper,
    private val vipCallback: VipManager.RightTransferCallback
) : TalneNix.RequestCallback<LoginVipData> {
    override fun onCallback(data: LoginVipData) {
        LoadingDialogHelper.dismissLoadingDialog(activity) // 关闭Loading
        // With a null title nothing more happens, and vipCallback is not called on this path.
        data.title?.let {
            val activity = activity
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                LanveBexPayApiHelper.transferGidRights(
                    data,
                    1,
                    windowConfig.themePathInt,
                    windowConfig,
                    activity,
                    LoadingDialogCallback(
                        activity = activity,
                        windowConfig = windowConfig,
                        loadingHelper = loadingHelper,
                        vipCallback = vipCallback
                    )
                )
            }
        }
    }

    override fun onFailure(error: ErrorData) {
        vipCallback.onFailure(error.message)
        LoadingDialogHelper.dismissLoadingDialog(activity)
    }
}
