/*
 * Finishes the initial load by dismissing the loading dialog, found by tag or else through the
 * static instance, and then showing the presenter's dialog fragment with the configured theme
 * under the tag LanveBexDialogFragment.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.core.log.SSLog

internal class InitDataShowFragmentAction(private val presenter: LanveBexDialogPresenter) {
    fun execute() {
        SSLog.d("Dispatchers.Main", "fragment.show(")
        val activity = presenter.activity
        val loadingFragment = activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
        if (loadingFragment is LanveBexLoadingDialog) {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            loadingFragment.dismissAllowingStateLoss()
        } else {
            val currentInstance = LanveBexLoadingDialog.currentInstance
            if (currentInstance != null) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                currentInstance.dismissAllowingStateLoss()
            } else {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
            }
        }
        // applyTheme is called before show, so the theme value is set before the fragment is
        // handed to the fragment manager.
        presenter.fragment.applyTheme(presenter.config.themePathInt)
        // The lookup above tolerates a null activity, but this line requires presenter.activity to
        // be non-null.
        presenter.fragment.show(presenter.activity!!.supportFragmentManager, "LanveBexDialogFragment")
    }
}
