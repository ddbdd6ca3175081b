/*
 * Finds the first product flagged as a red packet in the activity's shared product lists and asks
 * the product adapter for the on-screen point of that index. It then shows a CountdownDialog
 * starting at that point, with a RedEnvelopeAnimationCallback built from enableCallback,
 * redPacketBtu and contextActivity. contextActivity supplies the adapter and the callback's
 * activity, while activity hosts the dialog.
 */
package com.renvozo.library.mtsubxml.ui

import android.graphics.Point
import android.view.View
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.CountdownDialog

/**
 * 领取红包的剧本
 *
 * @property contextActivity LanveBexMixedMemberActivity
 * @property activity LanveBexMixedMemberActivity
 * @property redEnvelopePromotion RedEnvelopePromotion
 * @property windowConfig TalneNixWindowConfigForServe
 * @property enableCallback Boolean
 * @property redPacketBtu View
 */
class RedEnvelopeRunnable(
    private val contextActivity: LanveBexMixedMemberActivity,
    private val activity: LanveBexMixedMemberActivity,
    private val redEnvelopePromotion: ProductListsData.RedEnvelopePromotion,
    private val windowConfig: TalneNixWindowConfigForServe,
    private val enableCallback: Boolean,
    private val redPacketBtu: View,
) : Runnable {
    override fun run() {
        //红包影响的index
        var redPacketIndex = -1
        //遍历确定红包是否在第几个item中
        outer@ for (element in LanveBexMixedMemberActivity.productLists.product_list) {
            for ((index, product) in element.products.withIndex()) {
                if (product.sdk_is_red_packet) {
                    redPacketIndex = index
                    SSLog.d("redPacket", "redPacketIndex:::${redPacketIndex}")
                    break@outer
                }

            }
        }
        //查看红包所在的item位置以获取到相应的坐标位置
        val pointLocation: Point =
            contextActivity.productAdapter.getItemPoint(redPacketIndex)
        SSLog.d("redPacket", "pointX:::${pointLocation.x}+,pointY:::${pointLocation.y}")

        val animationCallback =
            RedEnvelopeAnimationCallback(enableCallback, redPacketBtu, contextActivity)
        val countdownDialog = CountdownDialog(activity,
                                              windowConfig,
                                              redEnvelopePromotion,
                                              pointLocation.x.toFloat(),
                                              pointLocation.y.toFloat(),
                                              animationCallback)
        countdownDialog.show()
    }
}
