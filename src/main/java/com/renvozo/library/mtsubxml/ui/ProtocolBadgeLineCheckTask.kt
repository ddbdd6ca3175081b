/*
 * Turns the tab visibility on only when the two protocol badge texts together take more than two
 * lines.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import android.widget.TextView
import com.renvozo.library.mtsubxml.R
import kotlin.ranges.coerceAtLeast

/**
 * 检查协议角标的行数，只对在界面中可见的协议提示进行判断
 */
class ProtocolBadgeLineCheckTask(val presenter: LanveBexMdDialogFragment) : Runnable {
    override fun run() {
        val protocolPoint1 =
            presenter.explainLayout1?.findViewById<TextView>(R.id.talnenix_vip__tv_vip_protocol_badge)
        val protocolPoint2 =
            presenter.explainLayout2?.findViewById<TextView>(R.id.talnenix_vip__tv_vip_protocol_badge_explain2)

        // Missing, hidden or blank badges add nothing, and negative counts are clamped to 0.
        // Example: 2 + 1 = 3 lines shows the tab, while 1 + 1 does not.
        val lines = listOfNotNull(protocolPoint1, protocolPoint2)
            .filter { it.visibility == View.VISIBLE && !it.text.isNullOrBlank() }
            .map { it.lineCount }.sumOf { it.coerceAtLeast(0) }
        presenter.setTabVisibility(lines > 2)
    }
}
