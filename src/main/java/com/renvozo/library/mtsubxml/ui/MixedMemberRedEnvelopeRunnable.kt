package com.renvozo.library.mtsubxml.ui

import android.view.View
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.RedPacketDialog2

/**
 * Reads the product lists from LanveBexMixedMemberActivity's static field and lets the host's
 * pointResolver turn the index into the dialog anchor.
 */
class MixedMemberRedEnvelopeRunnable(
    private val hostActivity: LanveBexMixedMemberActivity,
    private val activity: LanveBexMixedMemberActivity,
    private val redPacketData: ProductListsData.RedEnvelopePromotion,
    private val subWindowConfig: TalneNixWindowConfigForServe,
    private val redPacketShow: Boolean,
    private val product: View
) : Runnable {
    override fun run() {
        // Index of the red packet product inside the first list that contains one, or -1
        var redPacketIndex = -1
        // Stops at the first product flagged as a red packet. The index counts within that list
        // only.
        for (productsData in LanveBexMixedMemberActivity.productListsData.product_list) {
            for ((index, productJson) in productsData.products.withIndex()) {
                if (productJson.sdk_is_red_packet) {
                    SSLog.d("redPacket", "redPacketIndex:::${index}")
                    redPacketIndex = index
                    break
                }
            }
            if (redPacketIndex != -1) break
        }
        // -1 is passed through when no product is flagged.
        val point = hostActivity.pointResolver.pointFor(redPacketIndex)
        SSLog.d("redPacket", "pointX:::${point.x}+,pointY:::${point.y}")
        RedPacketDialog2(activity, subWindowConfig, redPacketData, point.x.toFloat(), point.y.toFloat(), MixedMemberRedEnvelopeCallback(redPacketShow, product, hostActivity)).show()
    }
}
