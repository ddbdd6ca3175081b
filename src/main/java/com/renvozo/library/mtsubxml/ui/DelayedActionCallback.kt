/*
 * Red packet dialog callback that turns the opened, received and timeout events into tasks built
 * from the controller, each posted on the view 500 ms later; when flag is false all three events
 * do nothing.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import com.renvozo.library.mtsubxml.widget.RedPacketDialog
import tasks.DelayedPopupRunnable

/**
 * 弹窗事件的回调器，延迟 500 毫秒执行对应任务
 * @param flag 是否执行延迟任务
 * @param view 用于投递延迟任务的视图
 */
class DelayedActionCallback(
    private val flag: Boolean,
    private val view: View,
    private val controller: PaymentDialogController
) : RedPacketDialog.RedPacketCallback {

    override fun onOpened() {
        // Each event posts a different task class, each constructed from the same controller plus
        // an int argument.
        if (flag) view.postDelayed(DelayedPopupRunnable(controller, 1), 500L)
    }

    override fun onReceive() {
        if (flag) view.postDelayed(DeferredActionTask(controller, 0), 500L)
    }

    override fun onTimeout() {
        if (flag) view.postDelayed(
            androidx.credentials.playservices.controllers.miretra.createpasswordcredential.g_2(
                controller,
                1
            ),
            500L
        )
    }
}
