/*
 * Completes a VIP-info request that was shown with a loading dialog. The first answer to claim the
 * shared flag wins. A success routes to the window with the stored theme and showAfterLoad. A
 * failure closes the loading dialog, logs, reports a cancel to the window callback and shows a
 * network-error toast. Any later answer on the same flag does nothing.
 */
package com.renvozo.library.mtsubxml

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialog
import java.util.concurrent.atomic.AtomicBoolean

class RouteWithLoadingCallback(
    private val theme: Int,
    private val activity: FragmentActivity?,
    private val callback: TalneNixApiConfig?,
    private val config: TalneNixWindowConfigForServe,
    private val handled: AtomicBoolean,
    private val showAfterLoad: Boolean,
) : ApiCallback<VipInfoByEntranceData> {
    override fun onSuccess(data: VipInfoByEntranceData) {
        if (handled.getAndSet(true)) return
        TalneNixXmlWindowRouter.routeWithVipInfoAndTabs(activity, config, data, showAfterLoad, theme, callback)
    }

    override fun onFailure(error: ErrorData) {
        super.onFailure(error)
        // Failure also claims the flag, so a success that arrives afterwards will not route over
        // the error.
        if (handled.getAndSet(true)) return
        // close the loading dialog, preferring the instance attached to this activity
        val fragment = activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
        // If the tag lookup finds nothing, or activity is null, the static currentInstance is used
        // instead; when both are absent, only a log line is written.
        if (fragment is LanveBexLoadingDialog) {
            SSLog.d(
                "LanveBexLoadingDialog",
                ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
            )
            // dismissAllowingStateLoss does not throw if the activity has already saved its state.
            fragment.dismissAllowingStateLoss()
        } else {
            val instance = LanveBexLoadingDialog.currentInstance
            if (instance != null) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                instance.dismissAllowingStateLoss()
            } else {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
            }
        }
        SSLog.d("showMTPayPage", error.message)
        // Cancels only once the loading dialog is dismissed, so the listener hears of the failure
        // after the dialog is gone.
        config.vipWindowCallback?.onCancel()
        Toast.makeText(
            RuntimeInfo.getApplicationContext(),
            R.string.talnenix_vip__vip_sub_network_error,
            Toast.LENGTH_LONG
        ).show()
    }
}
