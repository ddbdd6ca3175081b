package app.pricing

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.O0_2
import com.renvozo.library.mtsubxml.widget.i_2
import talnenix.util.ProductListHelper
import java.lang.ref.WeakReference

internal object PaymentResultDialogs {

    /**
     * onCancel defaults to a no-op, so implementers need only onConfirm.
     */
    internal interface PaymentDialogCallback {
        fun onConfirm()
        fun onCancel() {}
    }

    /**
     * 显示支付成功对话框
     */
    fun showSuccessDialog(
        activity: FragmentActivity,
        config: Int,
        countdownSeconds: Int,
        dialogImage: String,
        mdDialogImage: String,
        title: String,
        buttonClick: PaymentDialogCallback
    ) {
        // All fields are set inside apply before a(config) builds the dialog; the activity is held
        // only through a WeakReference.
        val dialog = O0_2.a_2(
            WeakReference(activity)
        ).apply {
            g = false
            b = title
            e = 14
            k = countdownSeconds
            c = true
            // "-1" and empty both mean no mdDialogImage, e.g. ("-1", "a.png") shows "a.png".
            val familyImage =
                if (mdDialogImage.isNotEmpty() && mdDialogImage != "-1") mdDialogImage else dialogImage
            h = familyImage
            b(
                R.string.talnenix_vip__dialog_vip_sub_payment_success_confirm,
                CanvasItemComposable(buttonClick)
            )
        }.a(config)

        dialog.show()
    }

    /**
     * 显示支付成功的弹窗提示
     */
    fun showSuccessDialogForProduct(
        activity: FragmentActivity,
        config: Int,
        product: ProductListData.ListData,
        countdownSeconds: Int,
        dialogImage: String,
        buttonClick: PaymentDialogCallback
    ) {
        // Passes null for payWindowCallback and data, so callers without progress data share the
        // same dialog.
        showSuccessDialogWithProgress(
            activity = activity,
            config = config,
            payWindowCallback = null,
            product = product,
            countdownSeconds = countdownSeconds,
            dialogImage = dialogImage,
            buttonClick = buttonClick,
            data = null
        )
    }

    /**
     * payWindowCallback and data may be null; both are handed to the confirm handler.
     */
    fun showSuccessDialogWithProgress(
        activity: FragmentActivity,
        config: Int,
        payWindowCallback: com.renvozo.library.mtsubxml.b_2.b_3?,
        product: ProductListData.ListData,
        countdownSeconds: Int,
        dialogImage: String,
        buttonClick: PaymentDialogCallback,
        data: ProgressCheckData?
    ) {
        var title: String = getStringResource(R.string.talnenix_vip__dialog_vip_sub_payment_success_title)
        var message: String =
            getStringResource(R.string.talnenix_vip__dialog_vip_sub_payment_success_message)

        // Product type 4 replaces both texts with the _single_ string resources.
        if (ProductListHelper.getProductType(product) == 4) {
            title = getStringResource(R.string.talnenix_vip__dialog_vip_sub_payment_success_single_message)
            message = getStringResource(R.string.talnenix_vip__dialog_vip_sub_payment_success_single_title)
        }

        val dialog = O0_2.a_2(
            WeakReference(activity)
        ).apply {
            g = false
            b = title
            d = message
            e = 14
            k = countdownSeconds
            h = dialogImage
            b(
                R.string.talnenix_vip__dialog_vip_sub_payment_success_confirm,
                Logger2(
                    payWindowCallback = payWindowCallback,
                    product = product,
                    callback = buttonClick,
                    progressCheckData = data
                )
            )
        }.a(config)

        dialog.show()
    }

    /**
     * 支付失败提示弹窗
     */
    fun showPaymentFailedDialog(
        activity: FragmentActivity,
        config: Int,
        product: ProductListData.ListData,
        payWindowCallback: com.renvozo.library.mtsubxml.b_2.b_3?,
        buttonClick: PaymentDialogCallback,
        errorCode: String
    ) {
        val builder = i_2.a_2(activity).apply {
            g = false
            d(R.string.talnenix_vip__dialog_vip_sub_payment_failed_message)
            // This assignment follows d(...) and appends the code: errorCode "abc" gives "<failed
            // message> (abc)". Without an application context the prefix becomes "null".
            b =
                RuntimeInfo.getApplicationContext()
                    ?.resources
                    ?.getString(R.string.talnenix_vip__dialog_vip_sub_payment_failed_message)
                    .toString() + " (" + errorCode + ")"
            // Cancel and retry get the same payWindowCallback, product and buttonClick.
            b(
                R.string.talnenix_vip__dialog_vip_sub_payment_failed_cancel,
                AnimatableDisposable(payWindowCallback, product, buttonClick)
            )
            c(
                R.string.talnenix_vip__dialog_vip_sub_payment_failed_retry,
                AlbumComposables(payWindowCallback, product, buttonClick)
            )
        }
        val dialog = builder.a(config)
        dialog.show()
    }
}
