package com.renvozo.library.mtsubxml.ui

import android.view.View
import com.renvozo.library.mtsubxml.widget.RedPacketDialog

/**
 * 弹窗动作回调，在打开与关闭后延迟 500ms 通知非会员页
 *
 * @param pending 是否需要处理
 * @param anchorView 用于延迟投递的视图
 * @param activity 非会员界面
 */
class DialogActionCallback(
    val pending: Boolean,
    val anchorView: View,
    val activity: LanveBexNonmemberActivity
) : RedPacketDialog.RedPacketCallback {

    override fun onOpened() {
        if (pending) {
            // Both actions wait 500 ms after open or close and run only when pending is true.
            anchorView.postDelayed({ activity.removeLayoutListener() }, 500)
        }
    }

    // The packet closing by itself counts as closed.
    override fun onTimeout() = onClose()

    override fun onClose() {
        if (pending) {
            anchorView.postDelayed(NonmemberRefreshRunnable(activity), 500)
        }
    }
}
