package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.UserRightsInfoData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R as TalneNixResources
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.widget.RightsInfoDialog

/**
 * 用户权益回调
 */
class UserRightsCallback(val presenter: LanveBexDialogPresenter) : ApiCallback<UserRightsInfoData> {
    /**
     * Tries the dialog tagged "LanveBexLoadingDialog" in the presenter's activity first, then
     * LanveBexLoadingDialog.currentInstance. It returns after the first dismissal, so at most one dialog
     * is closed.
     */
    override fun hideLoading() {
        // 优先：使用当前 activity 的 FragmentManager 找到实例并关闭（在正确的 activity 上下文中）
        val activity = presenter.activity
        if (activity != null) {
            val existing = activity.supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog")
            if (existing != null && existing is LanveBexLoadingDialog) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                existing.dismissAllowingStateLoss()
                return
            }
        }

        // 兜底：如果 currentInstance 存在，尝试通过实例自身关闭（最后兜底）
        val cur = LanveBexLoadingDialog.currentInstance
        if (cur != null) {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
            cur.dismissAllowingStateLoss()
            return
        }

        SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
    }

    override fun showRightsDialog(userRightsInfoData: UserRightsInfoData) {
        RightsInfoDialog(presenter.activity, presenter.config.getThemePathInt(), userRightsInfoData).show()
    }

    /**
     * Every error shows the same network-error toast whatever its code, after the inherited
     * handling runs.
     */
    override fun onError(e: ErrorData) {
        super.onError(e)
        presenter.showToast(TalneNixResources.string.talnenix_vip__vip_sub_network_error)
    }
}
