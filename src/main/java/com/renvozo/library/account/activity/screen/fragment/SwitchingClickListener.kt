/*
 * Routes a view click to quick-login operator handling when selector is 0, or to closing a
 * red-packet dialog otherwise.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.view.View
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.mtsubxml.widget.RedPacketDialog
import databinding.RedPacketBinding

// Dispatches the click to one of two handlers chosen by [selector].
class SwitchingClickListener(
    val target: View.OnCreateContextMenuListener,
    val payload: Any,
    val selector: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any selector other than 0 takes the dialog branch, and a target or payload of the wrong
        // type for its branch throws ClassCastException.
        when (selector) {
            0 -> {
                QuickLoginFragment.onOperatorClick(target as QuickLoginFragment, payload as MobileOperator, view)
            }
            else -> {
                // The close path fades in the binding's background view, records a "close" click,
                // then calls onClose.
                val binding = payload as RedPacketBinding
                (target as RedPacketDialog).fadeInBackground(binding.talnenixVipLanveBexRedPacketLl)
                target.trackClick("close")
                target.callback.onClose()
            }
        }
    }
}
