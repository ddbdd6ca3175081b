/*
 * Shows a RedPacketDialog whose animation starts at a screen point. The point is the center of the
 * first red packet product's item view, or the center of the product RecyclerView when there is no
 * such product or its holder is missing. The touch listener on the presenter's touch view is
 * removed first. Nothing is shown when the presenter has no card presenter or product adapter.
 */
package com.renvozo.library.mtsubxml.ui

import android.graphics.Point
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.widget.RedPacketDialog

class RedEnvelopeAnimRunnable(
    private val presenter: LanveBexDialogFragment,
    private val productLists: ProductListsData,
    private val activity: FragmentActivity,
    private val redEnvelope: ProductListsData.RedEnvelopePromotion,
    private val animated: Boolean,
    private val anchorView: View?
) : Runnable {
    override fun run() {
        // 移除触摸监听
        presenter.touchView?.setOnTouchListener(null)

        // 查找第一个红包商品在其分组内的位置
        var redPacketIndex = -1
        // break@outer leaves both loops at the first match, so later products and groups are not
        // scanned.
        outer@ for (productList in productLists.product_list) {
            for ((index, product) in productList.products.withIndex()) {
                if (product.sdk_is_red_packet) {
                    SSLog.d("redPacket", "redPacketIndex:::$index")
                    redPacketIndex = index
                    break@outer
                }
            }
        }

        presenter.presenter?.let { cardPresenter ->
            cardPresenter.productAdapter?.let { adapter ->
                val mProductRecycleView = adapter.recyclerView
                // 找不到红包商品或其 ViewHolder 时以列表中心为起点
                val point: Point = if (redPacketIndex == -1) {
                    // getLocationOnScreen fills in the top-left corner, and half the size is added
                    // to reach the center. Example: a 1080x900 list at (0, 400) gives (540, 850).
                    val locationOnScreen = intArrayOf(0, 0)
                    mProductRecycleView.getLocationOnScreen(locationOnScreen)
                    Point(
                        locationOnScreen[0] + mProductRecycleView.width / 2,
                        locationOnScreen[1] + mProductRecycleView.height / 2
                    )
                } else {
                    // findViewHolderForAdapterPosition returns null for positions that are not
                    // currently laid out, such as items scrolled off screen, so the list center is
                    // used then.
                    mProductRecycleView.findViewHolderForAdapterPosition(redPacketIndex)?.let { viewHolder ->
                        val itemView = viewHolder.itemView
                        val locationOnScreen = intArrayOf(0, 0)
                        itemView.getLocationOnScreen(locationOnScreen)
                        Point(
                            locationOnScreen[0] + itemView.width / 2,
                            locationOnScreen[1] + itemView.height / 2
                        )
                    } ?: run {
                        val locationOnScreen = intArrayOf(0, 0)
                        mProductRecycleView.getLocationOnScreen(locationOnScreen)
                        Point(
                            locationOnScreen[0] + mProductRecycleView.width / 2,
                            locationOnScreen[1] + mProductRecycleView.height / 2
                        )
                    }
                }

                SSLog.d("redPacket", "pointX:::" + point.x + "+,pointY:::" + point.y)
                // The callback carries this runnable's animated flag and anchor view, along with
                // the presenter, into the dialog.
                RedPacketDialog(
                    activity,
                    presenter.config,
                    redEnvelope,
                    point.x.toFloat(),
                    point.y.toFloat(),
                    LanveBexDialogFragment.DelayedActionCallback(animated, anchorView, presenter)
                ).show()
            }
        }
    }
}
