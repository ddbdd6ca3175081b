/*
 * Handles the red packet dialog's confirm and cancel buttons by posting a runnable onto the given
 * view to run 500 ms later, passing it the activity and 1; when delayed is false, neither button
 * does anything here.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import com.renvozo.library.account.activity.login.LoginVipRunnable
import com.renvozo.library.appcia.crash.core.CoreRunnable
import com.renvozo.library.mtsubxml.widget.RedPacketDialog2

/**
 * 延迟操作监听器，用于红包弹窗的确认和取消回调
 * @param delayed 是否需要延迟执行操作
 * @param view 用于延迟执行的视图载体
 * @param activity 当前Activity
 */
class DelayedActionListener2(
    val delayed: Boolean,
    val view: View,
    val activity: LanveBexNonmemberActivity
) : RedPacketDialog2.RedPacketCallback {

    /**
     * 确认按钮点击回调
     * 延迟500毫秒执行登录操作
     */
    override fun onConfirm() {
        if (delayed) {
            view.postDelayed(LoginVipRunnable(1, activity), 500)
        }
    }

    /**
     * 取消按钮点击回调
     * 延迟500毫秒执行核心操作
     */
    override fun onCancel() {
        // Cancel uses the same 500 ms delay as confirm but posts a different runnable.
        if (delayed) {
            view.postDelayed(CoreRunnable(activity, 1), 500)
        }
    }
}
