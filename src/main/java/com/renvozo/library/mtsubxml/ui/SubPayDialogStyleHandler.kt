/*
 * Chooses which dialog to show for a subscription payment. Most cases use the shared payment
 * dialog. The case allowed by the branch condition instead gets a non-cancelable alert whose title
 * formats the commodity count and whose body appends the mating description. Both paths finish
 * through PayWindowDismissCallback, which hides the loading dialog and dismisses the presenter
 * only while it is still added.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.ResultAlertDialog
import androidx.fragment.app.FragmentActivity
import talnenix.util.ProductListHelper
import java.lang.ref.WeakReference
import app.pricing.PaymentResultDialogs

class SubPayDialogStyleHandler(val presenter: LanveBexDialogFragment, val product: ProductListData.ListData, val progressData: ProgressCheckData?) : TalneNixXmlLauncher.ActionCallback {
    override fun run() {
        val styleType = presenter.config.subPayDialogStyleType

        // 样式类型不是 1 或 2、谷歌订阅渠道或商品类型不是 4 时，显示普通支付弹窗
        if (!(styleType == 1 || styleType == 2) || RuntimeInfo.isGoogleSubChannel() || ProductListHelper.getProductType(product) != 4) {
            // Without an activity no dialog is shown, and the custom path is skipped as well.
            val activity = presenter.activity ?: return
            val themePathInt = presenter.config.themePathInt
            val listener = presenter.listener
            val payDialogOkCountDown = presenter.config.payDialogOkCountDown
            val alertBackgroundImage = presenter.config.alertBackgroundImage
            PaymentResultDialogs.showPayDialog(activity, themePathInt, listener, product, payDialogOkCountDown, alertBackgroundImage, PayWindowDismissCallback(presenter, activity), progressData)
            return
        }

        val activity = presenter.activity
        if (activity != null) {
            val themePathInt = presenter.config.themePathInt
            val payDialogOkCountDown = presenter.config.payDialogOkCountDown
            val listener = presenter.listener
            val alertBackgroundImage = presenter.config.alertBackgroundImage
            val buttonClick = PayWindowDismissCallback(presenter, activity)
            // With no application context, toString turns the null into the text "null".
            val titleFormat = RuntimeInfo.getApplicationContext()?.resources?.getString(R.string.talnenix_vip__dialog_vip_sub_payment_zs).toString()
            val contentPrefix = RuntimeInfo.getApplicationContext()?.resources?.getString(R.string.talnenix_vip__dialog_vip_sub_payment_yxq).toString()
            ResultAlertDialog.Builder(WeakReference(activity)).apply {
                cancelable = false
                // The commodity count is the format string's only argument.
                titleText = String.format(titleFormat, product.commodity_config.count)
                contentText = contentPrefix + product.mating_desc
                contentTextSize = 14
                countDownTime = payDialogOkCountDown
                backgroundImage = alertBackgroundImage
                // Confirming runs the same dismiss callback as the shared dialog path.
                setPositiveMsg(R.string.talnenix_vip__dialog_vip_sub_ok) { _, _ -> buttonClick.onConfirm() }
                build(themePathInt).show()
            }
        }
    }
}

/** Confirming the paid dialog closes the loading state and the pay window. */
internal class PayWindowDismissCallback(
    private val presenter: LanveBexDialogFragment,
    private val activity: FragmentActivity
) : PaymentResultDialogs.PaymentDialogCallback {
    /**
     * The isAdded check skips fragments that are no longer attached, and dismissAllowingStateLoss
     * also allows the call after state has been saved.
     */
    override fun onConfirm() {
        LanveBexLoadingDialog.hide(activity)
        if (presenter.isAdded) {
            presenter.dismissAllowingStateLoss()
        }
    }
}
