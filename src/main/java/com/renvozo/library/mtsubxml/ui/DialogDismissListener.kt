/*
 * After the close animation ends, dismisses the shared loading dialog if
 * LanveBexLoadingDialog.currentInstance is set, logging either case, then dismisses the host
 * fragment.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.fragment.app.DialogFragment
import com.renvozo.library.talnenix.core.log.SSLog

/**
 * 对话框关闭动画监听器，动画结束后统一关闭 loading 与宿主对话框。
 */
class DialogDismissListener(
    val fragment: DialogFragment
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val instance = LanveBexLoadingDialog.currentInstance
        if (instance != null) {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
            instance.dismissAllowingStateLoss()
        } else {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
        }
        // Both dismissals allow state loss, so they still run after the host has saved its state.
        fragment.dismissAllowingStateLoss()
    }
}
