/*
 * Confirm handler for the payment result dialog. It reports a successful result, with any progress
 * check data, to the pay window callback. It then forwards that data to the H5 script, animates
 * the dialog away and closes the loading dialog. The binding is force-unwrapped and
 * requireActivity is called, so it must run while the fragment is attached with its view bound.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.ValueAnimator
import androidx.fragment.app.FragmentActivity
import app.pricing.PaymentResultDialogs
import com.renvozo.library.talnenix.bean.PayResultData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig

/**
 * 支付进度回调类
 * @property product 商品
 * @property fragment 支付窗口
 * @property callback 支付回调
 * @property h5Script H5 回调
 * @property progressCheckData 进度检查数据
 */
class PayProgressCallback2(
    private val product: ProductListData.ListData,
    private val fragment: LanveBexMdDialogFragment,
    private val callback: TalneNixXmlLauncher.PayWindowCallback?,
    private val h5Script: TalneNixApiConfig?,
    private val progressCheckData: ProgressCheckData?
) : PaymentResultDialogs.PaymentDialogCallback {
    override fun onConfirm() {
        callback?.let {
            val result = PayResultData(true, false)
            progressCheckData?.let { data -> result.progressCheckData = data }
            it.onPayResult(result, product)
        }
        // The H5 script hears of the check only when progress data exists.
        progressCheckData?.let { h5Script?.onProgressChecked(it, product) }

        // 动画隐藏对话框
        val binding = fragment.binding!!
        val maskBackground = binding.maskBackground
        val dialogCard = fragment.binding!!.dialogCard
        // Captured before the animation starts, so each update works from the card's full height.
        val cardHeight = dialogCard.height.toFloat()

        // Animates a fraction from 1 down to 0 over 300 ms. The update listener receives the mask,
        // card and card height, and the fragment is handed to DialogDismissListener.
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener(MaskFadeUpdateListener(maskBackground, dialogCard, cardHeight))
            addListener(DialogDismissListener(fragment))
            duration = 300
        }.start()

        // 关闭 Loading 弹窗
        fragment.requireActivity().supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog")?.let {
            // Only a LanveBexLoadingDialog under that tag is dismissed, and returning here skips the
            // static-instance fallback.
            if (it is LanveBexLoadingDialog) {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                it.dismissAllowingStateLoss()
                return
            }
        }

        // Fallback when no loading dialog sits under that tag: the static instance is dismissed if
        // one exists.
        val instance = LanveBexLoadingDialog.instance
        if (instance != null) {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
            instance.dismissAllowingStateLoss()
        } else {
            SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
        }

    }
}
