/*
 * On confirmation of the progress-check dialog, hands the check result to the fragment's script
 * handler and reports success to the window callback. It then plays a 300 ms close animation whose
 * end dismisses the dialogs.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.ValueAnimator
import com.renvozo.library.talnenix.bean.PayResultData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import util.PaymentDialogHelper

/**
 * 进度校验回调的实现，用于在对话框确认时执行后续业务逻辑。
 *
 * @param activity 对话框片段实例
 * @param checkData 进度校验数据
 * @param listData 产品列表数据
 */
class ProgressCheckCallback(
    val activity: MDSubDialogFragment,
    val checkData: ProgressCheckData,
    val listData: ProductListData.ListData
) : PaymentDialogHelper.PaymentDialogCallback {
    
    override fun onConfirm() {
        // 通知脚本处理进度校验结果
        activity.scriptHandler?.onProgressChecked(checkData, listData)
        
        // 触发回调通知
        activity.config.vipWindowCallback?.apply {
            // The result built here carries checkData, and onPaySuccess follows for the same
            // product.
            val dialogResult = PayResultData(true, true).apply {
                setProgressCheckData(checkData)
            }
            onPayResult(dialogResult, listData)
        }
        activity.config.vipWindowCallback?.onPaySuccess(listData)
        
        // 执行关闭动画
        val maskBackground = activity.binding!!.maskBackground
        val dialogCard = activity.binding!!.dialogCard
        // Height is read at confirm time; the animator runs from 1 to 0, so the mask fades while
        // the card slides down by this height, e.g. at 0.25 it sits 75% down.
        val cardHeight = dialogCard.height.toFloat()
        val translateAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener(MaskFadeUpdateListener(maskBackground, dialogCard, cardHeight))
            addListener(DialogDismissListener(activity))
            duration = 300
        }
        translateAnimator.start()
    }
}
