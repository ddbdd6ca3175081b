/*
 * Shows a non-cancelable notice dialog when the cached VIP info has limit_type 1 or 2, and does
 * nothing for null info or any other value. The dialog's title, message and OK text come from
 * string resources. Its OK button uses a NoOpClickListener, and the dialog is built with the
 * fragment's themePathInt. The two branches build the same dialog.
 */
package com.renvozo.library.mtsubxml.ui

import com.google.android.gms.internal.mlkit_vision_face.d_2
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.SimpleBuilder
import app.subscribe.bridge.NoOpClickListener
import app.subscription.AccountsUtil

class VipLimitDialogTask(val fragment: LanveBexDialogFragment) : Runnable {
    override fun run() {
        val vipInfoByEntrance = AccountsUtil.getCachedVipInfo()
        if (vipInfoByEntrance?.vip_info != null && vipInfoByEntrance.vip_info?.limit_type == 1) {
            // If d_2.a returns null for the fragment, the task returns without showing anything.
            val currentContext = d_2.a(fragment)
            if (currentContext == null) {
                return
            }
            val theme = fragment.config.themePathInt
            // resId is reused in order: the message is read while it holds the message id, then it
            // is reassigned to the title id and then to the OK text id.
            var resId = R.string.talnenix_vip__dialog_vip_sub_user_msg
            // The message is read through RuntimeInfo's application context, while the title and
            // button text come from currentContext.
            val message = RuntimeInfo.getApplicationContext()?.resources?.getString(resId).toString()
            resId = R.string.talnenix_vip__dialog_vip_sub_user_title
            val builder = SimpleBuilder(currentContext)
            builder.cancelable = false
            builder.title = currentContext.getText(resId) as String
            builder.message = message
            builder.messageTextSize = 14
            resId = R.string.talnenix_vip__dialog_vip_sub_ok
            val noOpClickListener = NoOpClickListener()
            builder.positiveText = currentContext.getText(resId) as String
            builder.positiveListener = noOpClickListener
            builder.create(theme).show()
            // Returning here means limit_type 1 never reaches the second check; for limit_type 2
            // the first condition is false and the second branch runs.
            return
        }
        if (vipInfoByEntrance?.vip_info != null && vipInfoByEntrance.vip_info?.limit_type == 2) {
            val currentContext = d_2.a(fragment)
            if (currentContext == null) {
                return
            }
            val theme = fragment.config.themePathInt
            var resId = R.string.talnenix_vip__dialog_vip_sub_user_msg
            val message = RuntimeInfo.getApplicationContext()?.resources?.getString(resId).toString()
            resId = R.string.talnenix_vip__dialog_vip_sub_user_title
            val builder = SimpleBuilder(currentContext)
            builder.cancelable = false
            builder.title = currentContext.getText(resId) as String
            builder.message = message
            builder.messageTextSize = 14
            resId = R.string.talnenix_vip__dialog_vip_sub_ok
            val noOpClickListener = NoOpClickListener()
            builder.positiveText = currentContext.getText(resId) as String
            builder.positiveListener = noOpClickListener
            builder.create(theme).show()
        }
    }
}
