/*
 * Handles the first step of a rights transfer and starts the second step when there is something
 * to transfer. On success an empty result string ends the flow at once with the loading dialog
 * closed and a success toast, while any other string is passed as the request to
 * LanveBexApiHelper.changeDevice. The second step is handled by TransferResultCallback, which gets
 * this callback's script, config and model together with the window callback read from config.
 * While that runs, the loading dialog opened by showLoading stays up for TransferResultCallback to
 * close. On error the dialog is closed, a toast chosen by error type is shown, and the page gets
 * the error message.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import talnenix.util.ErrorChecks
import org.json.JSONObject

class TransferInputCallback(
    val script: TalneNixTopScript,
    val config: TalneNixWindowConfigForServe,
    val model: TalneNixTopScript.Model
) : ApiCallback<String> {

    override fun onSuccess(request: String) {
        // Read before the branch but used only in the changeDevice path, where it may be null.
        val cb = config.getVipWindowCallback()
        if (request.isEmpty()) {
            // Clearing the field after dismiss stops a later dismiss from acting on a dialog
            // already gone.
            script.loadingDialog?.dismiss()
            script.loadingDialog = null
            script.showToast(
                R.string.talnenix_vip__dialog_vip_sub_gid_right_transfer_success,
                config
            )
        } else {
            LanveBexApiHelper.changeDevice(
                config.appId, request,
                config.pointArgs.traceId,
                TransferResultCallback(script, config, model, cb)
            )
        }
    }
    override fun showLoading() {
        script.showLoadingDialog(config)
    }

    override fun onError(error: ErrorData) {
        script.loadingDialog?.dismiss()
        script.loadingDialog = null
        // Branches are tried in order and the first match wins, so a common failure gets its own
        // toast before the code match is tried, and anything else falls back to the network-error
        // toast.
        when {
            ErrorChecks.isCommonFailed(error) -> {
                script.showToast(R.string.talnenix_vip__dialog_vip_sub_google_play_common_failed, config)
            }
            ErrorChecks.matchesErrorCode(error, "") -> {
                script.showToast(R.string.talnenix_vip__dialog_vip_sub_google_play_unlogin, config)
            }
            else -> {
                script.showToast(R.string.talnenix_vip__vip_sub_network_error, config)
            }
        }
        // The page gets a JSONObject with no entries as its payload and learns the failure from
        // the message in ResponseMeta.
        script.evaluateJavascript(
            JsCallback(
                script.handlerCode,
                ResponseMeta(
                    model,
                    0,
                    25,
                    error.message
                ),
                JSONObject()
            )
        )
    }
}
