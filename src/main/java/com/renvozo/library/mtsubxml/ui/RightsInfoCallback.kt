/*
 * Closes the loading dialog when a rights info request ends, then shows the rights info dialog on
 * success or a network error toast on failure.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.UserRightsInfoData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.widget.RightsInfoDialog

internal class RightsInfoCallback(
    private val presenter: LanveBexDialogPresenter
) : ApiCallback<UserRightsInfoData> {
    override fun hideLoading() {
        // The tag lookup wins over currentInstance, so at most one dialog is dismissed per call;
        // when neither exists only a log line is written.
        val fragment = presenter.activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
        val instance = LanveBexLoadingDialog.currentInstance
        when {
            fragment != null && fragment is LanveBexLoadingDialog -> {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                // Allows dismissing after the host has saved its state, where a plain dismiss
                // would throw.
                fragment.dismissAllowingStateLoss()
            }

            instance != null -> {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                instance.dismissAllowingStateLoss()
            }

            else -> {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
            }
        }
    }

    override fun onSuccess(request: UserRightsInfoData) {
        // The dialog uses the presenter's activity and theme as they are when the response
        // arrives.
        RightsInfoDialog(presenter.activity, presenter.config.themePathInt, request).show()
    }

    override fun onError(error: ErrorData) {
        // The default error handling runs first, then the toast, for every failure regardless of
        // its code.
        super.onError(error)
        presenter.showToastRes(R.string.talnenix_vip__vip_sub_network_error)
    }
}
