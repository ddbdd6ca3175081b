/*
 * Acts as a click handler chosen by kind. Kind 0 resets the reply popup on the HomeViewModel
 * passed as target. Any other kind copies the text from AgentEditDebug.describeAgentEditResult to
 * the clipboard and shows a toast. The target must match the kind, or the cast throws
 * ClassCastException.
 */
package com.renvozo.picchi.business.home.views

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.foundation.debug.AgentEditDebug
import toast.ToastUtil

class HomeClickAction(
    private val target: Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (target as HomeViewModel).resetLoraReplyPopup()
            else -> AgentEditDebug.describeAgentEditResult(
            ).also { label ->
                val clipboard = (target as Context).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("label", label))
                ToastUtil.show("复制成功")
            }
        }
    }
}
