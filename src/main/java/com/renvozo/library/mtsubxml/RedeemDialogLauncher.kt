/*
 * Shows the redeem-code dialog as a fragment tagged "RedeemDialogFragment", but first checks any
 * non-empty preset code against the redeem prefix patterns held in RuntimeInfo. The steps run in
 * order: build the dialog, blank its fields, fill them, run the check, log a show event, dismiss
 * any dialog already under the tag, clear the clipboard, tell the callback onShown, and show the
 * new dialog. If the check fails, the callback hears onNotShown and nothing is shown.
 */
package com.renvozo.library.mtsubxml

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.ui.RedeemCodeDialog
import java.util.regex.Pattern

object RedeemDialogLauncher {

    @JvmStatic
    fun showRedeemDialog(
        theme: Int,
        activity: FragmentActivity,
        callback: RedeemDialogCallback?,
        redeemCode: String,
        redeemCodeUserBackgroundImg: String,
        useRedeemCodeSuccessImg: String,
    ) {

        // Every field is blanked here and then overwritten in apply below; only the theme travels
        // through the fragment arguments, under key_theme.
        val dialog = RedeemCodeDialog(0)
        dialog.defaultCode = ""
        dialog.presetCode = ""
        dialog.extraText = ""
        dialog.activityId = ""
        val bundle = Bundle().also {
            it.putInt("key_theme", theme)
        }
        dialog.arguments = bundle

        dialog.apply {
            sessionId = 6829803307040000000L
            defaultCode = redeemCode
            presetCode = ""
            // extraText carries useRedeemCodeSuccessImg, and toastStyle reuses the theme.
            extraText = useRedeemCodeSuccessImg
            toastStyle = theme
            listener = callback
            activityId = ""
        }.let {
            // An empty code skips the prefix check entirely.
            if (redeemCode.isNotEmpty()) {
                // a non-empty code must match one of the configured redeem prefixes
                val prefixList = RuntimeInfo.getRedeemCode()?.prefix_list
                // Pattern.matches needs the whole code to match a prefix_regular, not just its
                // start. With no prefix list in RuntimeInfo, every non-empty code is rejected.
                val matched = prefixList != null &&
                    prefixList.any { prefix -> Pattern.matches(prefix.prefix_regular, redeemCode) }
                if (!matched) {
                    callback?.onNotShown()
                    // Because let is inline, this return leaves showRedeemDialog itself, so
                    // nothing after it runs.
                    return
                }
            }
            // activityId is always empty at this point, as set in apply.
            StatisticsUtils.vipCommonDialogEvent("vip_exchangewindow_show", activity_id = it.activityId)

            // Dismisses a redeem dialog already under the same tag before a new one is added.
            var now = activity.supportFragmentManager.findFragmentByTag("RedeemDialogFragment")
            if (now is RedeemCodeDialog) {
                now.dismiss()
            }
            val context: Context = activity.applicationContext
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.clearPrimaryClip() // clearing the clipboard
            // onShown fires before show() is called on the new dialog.
            callback?.onShown()
            now = activity.supportFragmentManager.findFragmentByTag("RedeemDialogFragment")
            // A second lookup dismisses any dialog that is still added under the tag.
            if (now is RedeemCodeDialog && now.isAdded) {
                now = activity.supportFragmentManager.findFragmentByTag("RedeemDialogFragment")
                if (now is RedeemCodeDialog) {
                    now.dismiss()
                }
            }
            // Uses the same tag that the lookups above search for.
            it.show(activity.supportFragmentManager, "RedeemDialogFragment")
        }
    }
}
