/*
 * On a click, starts the controller's entrance animation on the packet layout, logs a
 * red_envelope_pop_click event with click_type "receive" and the product ids joined by commas,
 * then calls the callback's onReceive. When the promotion list is null, the event carries no
 * product_id key.
 */
package com.renvozo.library.mtsubxml.widget

import android.view.View
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import databinding.RedPacketLayoutHolder

class ReceiveClickListener(
    private val controller: RedPacketDialog2,
    private val binding: RedPacketLayoutHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        controller.startEntranceAnimation(binding.talnenixVipLanveBexRedPacketLl)
        val map = hashMapOf<String, String>()
        controller.redEnvelopePromotion.red_envelope_promotion_list?.let {
            map["product_id"] =
                it.joinToString(separator = ",") { p -> p.product_id }
        }
        map["click_type"] = "receive"
        StatisticsUtils.vipCommonDialogEvent("red_envelope_pop_click", map = map)
        controller.callback.onReceive()
    }

}
