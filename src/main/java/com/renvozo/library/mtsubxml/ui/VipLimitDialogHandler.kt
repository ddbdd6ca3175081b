/*
 * Serves as the API callback for VIP info by entrance and, on success, shows a blocking alert when
 * vip_info carries limit_type 1 or 2. The dialog is built with SimpleAlertDialog.SimpleBuilder on
 * the supplied FragmentActivity and created with dialogStyle. Any other limit_type, or a null
 * vip_info, shows nothing.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.widget.SimpleAlertDialog
import app.subscribe.bridge.NoOpClickListener

internal class VipLimitDialogHandler(
    private val dialogStyle: Int,
    private val activity: FragmentActivity,
) : ApiCallback<VipInfoByEntranceData> {
    override fun onSuccess(request: VipInfoByEntranceData) {
        if (request.vip_info?.limit_type == 1) {
            // If applicationContext is null, the safe calls produce null, and toString() then
            // turns it into the text "null" for the message.
            val msg = RuntimeInfo.applicationContext?.resources?.getString(R.string.talnenix_vip__dialog_vip_sub_user_msg).toString()
            SimpleAlertDialog.SimpleBuilder(activity).apply {
                // With cancelable off, the user has to press the positive button, whose listener
                // is a NoOpClickListener.
                cancelable = false
                // The cast needs getText to return a plain String; styled resource text comes back
                // as another CharSequence type and would fail the cast.
                title = activity.getText(R.string.talnenix_vip__dialog_vip_sub_user_title) as String
                message = msg
                messageTextSize = 14
                positiveButtonText = activity.getText(R.string.talnenix_vip__dialog_vip_sub_ok) as String
                positiveButtonListener = NoOpClickListener()
            }.create(dialogStyle).show()
        } else if (request.vip_info?.limit_type == 2) {
            val msg = RuntimeInfo.applicationContext?.resources?.getString(R.string.talnenix_vip__dialog_vip_sub_user_msg).toString()
            SimpleAlertDialog.SimpleBuilder(activity).apply {
                cancelable = false
                title = activity.getText(R.string.talnenix_vip__dialog_vip_sub_user_title) as String
                message = msg
                messageTextSize = 14
                positiveButtonText = activity.getText(R.string.talnenix_vip__dialog_vip_sub_ok) as String
                positiveButtonListener = NoOpClickListener()
            }.create(dialogStyle).show()
        }
    }
}
