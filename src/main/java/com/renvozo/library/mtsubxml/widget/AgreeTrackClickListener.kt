/*
 * On click, runs the dialog's agree listener, marks the dialog as agreed, logs an agreement click
 * event and then passes the constructor's view to handleClick.
 */
package com.renvozo.library.mtsubxml.widget

import android.view.View

import com.renvozo.library.talnenix.core.log.StatisticsUtils

import java.util.HashMap

/**
 * 协议点击事件的监听，自带点击埋点
 */
internal class AgreeTrackClickListener(
    private val dialog: ServiceAgreementDialog,
    private val view: View?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.agreeListener.onClick()

        dialog.isAgreed = true
        // Copies trackParams so that adding click_type leaves the dialog's own map unchanged.
        val params: HashMap<String, String> = HashMap(dialog.trackParams)
        params["click_type"] = "agree"
        StatisticsUtils.vipCommonDialogEvent("vip_halfwindow_agreement_pop_click", eventParams = params)
        dialog.handleClick(view!!)
    }
}
