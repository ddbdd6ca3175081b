/*
 * Routes clicks by kind. Kind 0 sends the view to QuickBindDialogFragment.onViewClick, and any
 * other kind handles an add-on retention popup. For the popup, one click logs two statistics
 * events and dismisses the dialog. It then marks the purchase controller as sourced from the
 * popup, records and tracks the popup's product, selects it, and proceeds with the stored launch
 * context, options and extra.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.view.View
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.ui.PurchaseTracker
import com.renvozo.library.mtsubxml.widget.AddOnRetentionPopupDialog
import pay.PayScene

/**
 * 按 kind 分派的点击回调
 */
class ThunksActionClickListener(
    @JvmField val target: View.OnCreateContextMenuListener,
    @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> QuickBindDialogFragment.onViewClick(target as QuickBindDialogFragment, v)
            else -> (target as AddOnRetentionPopupDialog).apply {
                // 防止重复点击
                if (!isClosed) {
                    // The flag is set before any side effect, so a second click on the dialog
                    // while it is still shown skips the whole block.
                    isClosed = true
                    StatisticsUtils.vipCommonDialogEvent(
                        "vip_add_on_retention_pop_click",
                        scheme = content.scheme,
                        traceId = config.pointArgs.traceId,
                        customParams = buildTrackParams() + ("click_type" to "add_on")
                    )
                    StatisticsUtils.vipCommonDialogEvent(
                        "add_on_popup_click",
                        customParams = mapOf("button" to 1.toString())
                    )
                    trackAction("add_on")
                    dismiss()
                    val popupCallback = callback
                    val controller = popupCallback.controller
                    // Clearing the extra tag means only the popup's tag and type describe this
                    // selection.
                    controller.extraTag = ""
                    // The popup's scene must be PayScene.Tagged, and its tag becomes the
                    // controller's source tag.
                    val tag = (popupCallback.scene as PayScene.Tagged).tag
                    controller.sourceTag = tag
                    controller.sourceType = "popup"
                    val recorder = controller.selectionRecorder
                    val product = popupCallback.product
                    // The recorder reads the source tag and type just assigned, so those
                    // assignments must come first.
                    recorder.record(product.product_id, controller.sourceTag, controller.sourceType)
                    PurchaseTracker.trackSelect(controller.windowConfig, product.product_id, tag, true, "popup")
                    controller.selectProduct(product)
                    popupCallback.controller.proceed(
                        popupCallback.launchContext,
                        popupCallback.launchOptions,
                        popupCallback.launchExtra
                    )
                }
            }
        }
    }

}
