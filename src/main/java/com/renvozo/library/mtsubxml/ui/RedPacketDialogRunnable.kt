/*
 * Finds the first red-packet product and shows a RedPacketDialog at that item's center point, as
 * given by the activity's adapter. The dialog receives a DialogActionCallback built from animate,
 * anchorView and activity.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.RedPacketDialog

/**
 * 找到第一个红包商品的位置，并在该位置的坐标处弹出红包弹窗。
 */
class RedPacketDialogRunnable(
    private val activity: LanveBexNonmemberActivity,
    private val callbackActivity: LanveBexNonmemberActivity,
    private val promotion: ProductListsData.RedEnvelopePromotion,
    private val config: TalneNixWindowConfigForServe,
    private val animate: Boolean,
    private val anchorView: View,
) : Runnable {

    override fun run() {
        var redPacketIndex = -1
        // The labelled run block lets return@search leave both nested loops at the first
        // red-packet product.
        run search@{
            LanveBexNonmemberActivity.productListsData.product_list.forEach { productList ->
                productList.products.forEachIndexed { index, it ->
                    if (it.sdk_is_red_packet) {
                        // index counts only within the inner products list. If no product matches,
                        // redPacketIndex stays -1, and getCenterPointAt receives -1.
                        redPacketIndex = index
                        SSLog.d("redPacket", "redPacketIndex:::$redPacketIndex")
                        return@search
                    }
                }
            }
        }
        val point = activity.adapter.getCenterPointAt(redPacketIndex)
        SSLog.d("redPacket", "pointX:::${point.x}+,pointY:::${point.y}")
        // The dialog is hosted by callbackActivity, while the point comes from activity's adapter.
        RedPacketDialog(
            callbackActivity,
            config,
            promotion,
            point.x.toFloat(),
            point.y.toFloat(),
            DialogActionCallback(animate, anchorView, activity)
        ).show()
    }
}
