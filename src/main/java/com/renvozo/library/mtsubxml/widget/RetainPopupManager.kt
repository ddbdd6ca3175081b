package com.renvozo.library.mtsubxml.widget

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.utils.SPUtils
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

/**
 * Shows the retain popup of a member page or an H5 page: the retained product offered once more
 * before leaving. The popup's frequency control (at most trigger_frequency shows within
 * trigger_period_duration days, counted per retain_popup_code) stays in force.
 */
object RetainPopupManager {

    /** Outcome of a retain popup. */
    interface RetainPopupCallback {
        /** The user took the offer: the retained product goes to payment. */
        fun onClose()

        /** The user declined the offer and leaves. */
        fun onConfirm()

        /** There was nothing to show (no code, no product, or a popup type that is not shown). */
        fun onNoPopup()

        /** The frequency control held the popup back. */
        fun onPopupBlocked()
    }

    /** Form of the member pages. */
    fun showRetainPopup(
        activity: FragmentActivity,
        item: ProductListData.ListData?,
        retain: ProductListsData.RetainPopup,
        windowConfig: TalneNixWindowConfigForServe,
        callback: RetainPopupCallback
    ) {
        val product = retain.retain_product_list.firstOrNull()
        if (product == null || retain.retain_popup_code.isBlank() || retain.popup_biz_type == 2 ||
            activity.isFinishing || activity.isDestroyed
        ) {
            callback.onNoPopup()
            return
        }
        if (!takeTrigger(activity, retain)) {
            callback.onPopupBlocked()
            return
        }
        AlertDialog.Builder(activity, windowConfig.themePathInt)
            .setTitle(product.product_name)
            .setMessage(item?.product_name.orEmpty())
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                callback.onClose()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                callback.onConfirm()
            }
            .show()
    }

    /** Form of the H5 retention command (no current product there). */
    fun showRetainPopup(
        activity: FragmentActivity,
        coupon: Any?,
        bigData: ProductListsData.RetainPopup,
        talneNixWindowConfigForServe: TalneNixWindowConfigForServe,
        listener: RetainPopupCallback
    ) = showRetainPopup(activity, coupon as? ProductListData.ListData, bigData, talneNixWindowConfigForServe, listener)

    /**
     * Counts one show against the popup's window; false when the window's shows are used up.
     * Outside the window a new one starts with this show.
     */
    private fun takeTrigger(context: Context, retain: ProductListsData.RetainPopup): Boolean {
        val code = retain.retain_popup_code
        val now = System.currentTimeMillis()
        val window = retain.trigger_period_duration * 86400 * 1000L
        val lastStart = SPUtils.getLastTriggerStart(context, code)
        val count = SPUtils.getTriggerCount(context, code)
        if (now - lastStart < window) {
            if (count >= retain.trigger_frequency) return false
            SPUtils.setTriggerCount(context, count + 1, code)
            return true
        }
        SPUtils.setLastTriggerStart(context, now, code)
        SPUtils.setTriggerCount(context, 1, code)
        return true
    }
}
