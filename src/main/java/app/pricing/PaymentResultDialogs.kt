/*
 * Builds and shows the modal dialogs that report a payment result: success dialogs through
 * ResultAlertDialog.Builder and a failure dialog through TwoButtonAlertDialog.Builder. Every
 * dialog here is set non-cancelable, and its buttons reach the caller only through
 * ButtonClickListener, which calls onConfirm or onCancel on a PaymentDialogCallback.
 * showSuccessDialogForProduct and showPayDialog both end in showSuccessDialogWithProgress, which
 * chooses the title and message from the product type. The config int is handed unchanged to
 * create() on each builder, and each dialog is shown right after it is built.
 */
package app.pricing

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.R
import android.content.DialogInterface
import com.renvozo.library.mtsubxml.VipWindowCallback
import com.renvozo.library.mtsubxml.widget.ResultAlertDialog
import com.renvozo.library.mtsubxml.widget.TwoButtonAlertDialog
import talnenix.util.ProductListHelper
import java.lang.ref.WeakReference

internal object PaymentResultDialogs {

    /**
     * onCancel has an empty default, so a caller only has to supply onConfirm; in the shown code
     * only the failure dialog's negative button calls onCancel.
     */
    internal interface PaymentDialogCallback {
        fun onConfirm()
        fun onCancel() {}
    }

    /** A dialog button that confirms ([confirm] true) or cancels through the callback. */
    private class ButtonClickListener(
        private val callback: PaymentDialogCallback,
        private val confirm: Boolean
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // The dialog and button index are ignored; only the confirm flag, fixed at
            // construction, decides which callback method runs.
            if (confirm) callback.onConfirm() else callback.onCancel()
        }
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
        // All fields are set inside apply before create(config) builds the dialog; the activity is held
        // only through a WeakReference.
        val dialog = ResultAlertDialog.Builder(
            WeakReference(activity)
        ).apply {
            cancelable = false
            titleText = title
            contentTextSize = 14
            countDownTime = countdownSeconds
            // mdDialogImage wins unless it is empty or exactly "-1"; for example, mdDialogImage
            // "-1" with dialogImage "a.png" gives "a.png".
            val familyImage =
                if (mdDialogImage.isNotEmpty() && mdDialogImage != "-1") mdDialogImage else dialogImage
            backgroundImage = familyImage
            setPositiveButton(
                R.string.talnenix_vip__dialog_vip_sub_payment_success_confirm,
                ButtonClickListener(buttonClick, true)
            )
        }.create(config)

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
        // Passes null for both payWindowCallback and data, so this path differs from the progress
        // variant only in those two arguments.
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

    fun showSuccessDialogWithProgress(
        activity: FragmentActivity,
        config: Int,
        payWindowCallback: VipWindowCallback?,
        product: ProductListData.ListData,
        countdownSeconds: Int,
        dialogImage: String,
        buttonClick: PaymentDialogCallback,
        data: ProgressCheckData?
    ) {
        // These defaults stay unless the product type is 4, in which case both are replaced by the
        // single-purchase title and message; any other type keeps the generic pair.
        var title: String = getStringResource(R.string.talnenix_vip__dialog_vip_sub_payment_success_title)
        var message: String =
            getStringResource(R.string.talnenix_vip__dialog_vip_sub_payment_success_message)

        if (ProductListHelper.getProductType(product) == 4) {
            title = getStringResource(R.string.talnenix_vip__dialog_vip_sub_payment_success_single_title)
            message = getStringResource(R.string.talnenix_vip__dialog_vip_sub_payment_success_single_message)
        }

        val dialog = ResultAlertDialog.Builder(
            WeakReference(activity)
        ).apply {
            cancelable = false
            titleText = title
            contentText = message
            contentTextSize = 14
            countDownTime = countdownSeconds
            // Unlike showSuccessDialog, this dialog sets contentText and uses dialogImage
            // directly, with no mdDialogImage fallback.
            backgroundImage = dialogImage
            setPositiveButton(
                R.string.talnenix_vip__dialog_vip_sub_payment_success_confirm,
                ButtonClickListener(buttonClick, true)
            )
        }.create(config)

        dialog.show()
    }

    /**
     * The pay window's name for [showSuccessDialogWithProgress] (same arguments, same order).
     */
    fun showPayDialog(
        activity: FragmentActivity,
        config: Int,
        payWindowCallback: VipWindowCallback?,
        product: ProductListData.ListData,
        countdownSeconds: Int,
        dialogImage: String,
        buttonClick: PaymentDialogCallback,
        data: ProgressCheckData?
    ) = showSuccessDialogWithProgress(
        activity, config, payWindowCallback, product, countdownSeconds, dialogImage, buttonClick, data
    )

    /**
     * 支付失败提示弹窗
     */
    fun showPaymentFailedDialog(
        activity: FragmentActivity,
        config: Int,
        product: ProductListData.ListData,
        payWindowCallback: VipWindowCallback?,
        buttonClick: PaymentDialogCallback,
        errorCode: String
    ) {
        // Retry is the positive button and calls onConfirm; cancel is the negative button and
        // calls onCancel, so a caller's onConfirm here means "try again".
        val builder = TwoButtonAlertDialog.Builder(activity).apply {
            cancelable = false
            setTitle(R.string.talnenix_vip__dialog_vip_sub_payment_failed_message)
            // This assignment follows setTitle(...) and appends the code: errorCode "abc" gives "<failed
            // message> (abc)". Without an application context the prefix becomes "null".
            title =
                RuntimeInfo.getApplicationContext()
                    ?.resources
                    ?.getString(R.string.talnenix_vip__dialog_vip_sub_payment_failed_message)
                    .toString() + " (" + errorCode + ")"
            setNegativeButton(
                R.string.talnenix_vip__dialog_vip_sub_payment_failed_cancel,
                ButtonClickListener(buttonClick, false)
            )
            setPositiveButton(
                R.string.talnenix_vip__dialog_vip_sub_payment_failed_retry,
                ButtonClickListener(buttonClick, true)
            )
        }
        // create(config) runs only after the apply block has set every field, including the title
        // that carries the error code.
        val dialog = builder.create(config)
        dialog.show()
    }
}
