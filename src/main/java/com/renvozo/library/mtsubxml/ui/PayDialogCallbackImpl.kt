/*
 * Lets the TalneNix pay flow show and hide a LanveBexLoadingDialog through the presenter's
 * activity and config. Hiding first looks for the dialog by its tag in the activity's fragment
 * manager, then falls back to LanveBexLoadingDialog.currentInstance. Only the first one found is
 * dismissed.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.core.log.SSLog

/**
 * Routes TalneNix's pay-dialog show and hide requests to LanveBexLoadingDialog.
 */
class PayDialogCallbackImpl(
    private val presenter: MdDialogPresenter
) : TalneNix.PayDialogCallback {
    override fun dismissPayDialog(context: Context) {
        SSLog.d("LanveBexDialogPresenter", "dismissPayDialog")
        val activity = presenter.activity
        // With no activity, the fragment-manager lookup is skipped and the static instance is
        // tried directly.
        if (activity != null) {
            val fragment = activity.supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog")
            if (fragment is LanveBexLoadingDialog) {
                SSLog.d(
                    "LanveBexLoadingDialog",
                    ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
                )
                // dismissAllowingStateLoss is used, so hiding still goes through after the
                // activity has saved its state. The early return keeps currentInstance from being
                // dismissed as well.
                fragment.dismissAllowingStateLoss()
                return
            }
        }
        val current = LanveBexLoadingDialog.currentInstance
        if (current != null) {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
            current.dismissAllowingStateLoss()
            return
        }
        SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
    }

    override fun showPayDialog(context: Context) {
        SSLog.d("LanveBexDialogPresenter", "showPayDialog")
        // The cashier theme id from the presenter's config is passed on, so the loading dialog
        // uses the same theme as the rest of the flow.
        LanveBexLoadingDialog.show(
            presenter.activity,
            presenter.config.themePathInt
        )
    }
}
