package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.core.log.SSLog

/**
 * The loading dialog is looked up first under the tag "LanveBexLoadingDialog" in the given
 * activity's FragmentManager, then through the static instance; each call closes at most one
 * dialog.
 */
object LanveBexLoadingDialogHelper {

    /**
     * 关闭Loading弹窗
     * @param fa FragmentActivity
     * 隐藏顺序：从FragmentManager查找隐藏 > 关闭静态持有的实例
     */
    @JvmStatic
    fun hideLoadingDialog(fa: FragmentActivity?) {
        // 策略1：优先从当前 Activity 的 FragmentManager 中查找并隐藏
        if (fa != null) {
            val fm = fa.supportFragmentManager
            val dialog = fm.findFragmentByTag("LanveBexLoadingDialog")
            if (dialog is LanveBexLoadingDialog) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                // dismissAllowingStateLoss does not throw when this runs after the activity has
                // saved its state.
                dialog.dismissAllowingStateLoss()
                return
            }
        }

        // 策略2：否则关闭静态引用的实例
        val instance = LanveBexLoadingDialog.instance
        if (instance != null) {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
            instance.dismissAllowingStateLoss()
            return
        }

        SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
    }
    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * handles.
     */
    interface LoadingDialogCallback{
        fun onFailure(msg: String){}
        fun onSuccess2(){}
        fun onComplete(){}
        fun onDismiss(){}
        fun onRetry(){}
        fun onCancel(){}

    }
}
