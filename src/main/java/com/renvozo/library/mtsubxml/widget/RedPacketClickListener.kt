/*
 * Handles the receive button in a CountdownDialog's red packet area. It first passes the area to
 * the dialog, then reports a click event, then notifies the dialog's red packet callback.
 */
package com.renvozo.library.mtsubxml.widget

import android.view.View
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import databinding.RedPacketBinding

/**
 * 红包弹窗"领取"按钮点击监听器。
 *
 * 点击后交由 [CountdownDialog.handleRedPacketClick] 处理红包区域，上报
 * `red_envelope_pop_click` 事件（click_type=receive），随后通知红包回调。
 *
 * @property owner 持有当前红包区域的弹窗实例。
 * @property binding 红包区域视图绑定。
 */
class RedPacketClickListener(private val owner: CountdownDialog, private val binding: RedPacketBinding) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.handleRedPacketClick(binding.talnenixVipLanveBexRedPacketLl)
        val map = HashMap<String, String>()
        val promotionList = owner.redPacketData.red_envelope_promotion_list
        // When the promotion list is null, the event has no product_id. An empty list gives an
        // empty string, and several products give their ids joined with commas.
        if (promotionList != null) {
            map["product_id"] =
                promotionList.joinToString(",") { it.product_id }
        }
        map["click_type"] = "receive"
        StatisticsUtils.vipCommonDialogEvent(
            "red_envelope_pop_click",
            eventOtherParams = map
        )
        owner.redPacketCallback.onReceive()
    }
}
