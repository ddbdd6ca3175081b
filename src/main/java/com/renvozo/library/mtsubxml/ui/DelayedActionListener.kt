/*
 * RedPacketDialog2 callback that, when isDelayed is true, has confirm and cancel each post their
 * own member refresh task for the activity on targetView after 500 ms. When isDelayed is false,
 * both do nothing.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import com.renvozo.library.mtsubxml.widget.RedPacketDialog2

class DelayedActionListener(
    private val isDelayed: Boolean,
    private val targetView: View,
    private val activity: LanveBexMixedMemberActivity
) : RedPacketDialog2.RedPacketCallback {
    override fun onConfirm() {
        if (isDelayed) {
            targetView.postDelayed(MemberRefreshPostTask(activity), 500)
        }
    }

    override fun onCancel() {
        if (isDelayed) {
            targetView.postDelayed(MemberRefreshDelayTask(activity), 500)
        }
    }
}
