/*
 * Runs as a Runnable, so line counts come from whatever layout the TextViews have when it
 * executes.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import android.widget.TextView
import com.renvozo.library.mtsubxml.R

/**
 * 可见协议提示行数统计。
 *
 * 汇总协议提示区中可见且有文字的 TextView 的行数，总行数超过 2 行时通知 LanveBexDialogFragment。
 */
internal class VisibleLineCountChecker(
    private val owner: LanveBexDialogFragment
) : Runnable {

    override fun run() {
        val fragment = owner
        // Missing containers or views drop out through listOfNotNull, and hidden or blank views
        // are filtered away.
        val views = listOfNotNull(
            fragment.protocolBadgeContainer?.findViewById<TextView?>(R.id.talnenix_vip__tv_vip_protocol_badge),
            fragment.protocolExplainContainer?.findViewById<TextView?>(R.id.talnenix_vip__tv_vip_protocol_badge_explain2),
        ).filter { it.visibility == View.VISIBLE && !it.text.isNullOrBlank() }

        // Each lineCount is clamped at 0; for example 2 badge lines plus 1 explain line gives 3
        // and reports overflow, while 1 plus 1 does not.
        val totalLines = views.sumOf { it.lineCount.coerceAtLeast(0) }
        fragment.updateProtocolOverflow(totalLines > 2)
    }
}
