/*
 * Holds the loading dialog's fragment tag and its callback interface. To close the dialog, it
 * first looks it up by tag in the activity's fragment manager, then falls back to
 * LanveBexLoadingDialog.currentInstance.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.core.log.SSLog

object LoadingDialogHelper {

    const val TAG = "LanveBexLoadingDialog"

    /**
     * Loading 回调
     */
    interface LoadingCallback {
        /**
         * Every callback has an empty default body, so implementers override only the events they
         * need.
         */
        fun onSuccess() {}
        fun onShowRetry() {}
        fun onCancel() {}
        fun onDismiss() {}
        fun onComplete() {}
        fun onFailure(msg: String) {}
    }

    /**
     * A null activity skips the tag lookup and goes straight to currentInstance.
     */
    fun dismissLoadingDialog(activity: FragmentActivity?) {
        val instance = activity?.supportFragmentManager?.findFragmentByTag(TAG)
        if (instance != null && instance is LanveBexLoadingDialog) {
            SSLog.d(TAG, ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            instance.dismissAllowingStateLoss()
        } else if (LanveBexLoadingDialog.currentInstance != null) {
            SSLog.d(TAG, ">>> hide(): 关闭 currentInstance")
            LanveBexLoadingDialog.currentInstance?.dismissAllowingStateLoss()
        } else {
            SSLog.d(TAG, ">>> hide(): 无可关闭实例")
        }
    }

}
