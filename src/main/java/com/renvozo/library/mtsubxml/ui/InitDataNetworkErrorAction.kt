/*
 * Handles a failed initial data load. It dismisses the loading dialog (tag lookup first, then the
 * static instance) and sends one product-list statistics event per category in dataList. It then
 * calls the presenter listener's onRetry and shows a long network-error toast.
 */
package com.renvozo.library.mtsubxml.ui

import android.widget.Toast
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.R

internal class InitDataNetworkErrorAction(
    private val presenter: LanveBexDialogPresenter,
    private val dataList: MutableList<EntranceCategoryConfigListByGroupData.CategoryConfigList>
) {
    fun execute() {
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

        // Each entry sends its own entrance_biz_code together with the app id, scene, caller type
        // and trace id from presenter config; an empty list sends no events.
        for (data in dataList) {
            StatisticsUtils.talnenixProductList(
                presenter.appId.toString(),
                presenter.config.appScene,
                presenter.config.callerType,
                "0",
                presenter.config.pointArgs.traceId,
                data.entrance_biz_code
            )
        }

        // The listener is nullable, so without one no retry is signalled, but the toast below
        // still shows.
        presenter.listener?.onRetry()
        // The toast uses the application context from RuntimeInfo, so it does not depend on
        // presenter.activity, which can be null above.
        Toast.makeText(
            RuntimeInfo.getApplicationContext(),
            R.string.talnenix_vip__vip_sub_network_error,
            Toast.LENGTH_LONG
        ).show()
    }
}
